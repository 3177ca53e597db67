/*
 * Opens the module screen for a tapped row. Each of the first four positions hides that row's
 * new-count label and starts its own activity, passing the row's trimmed title and a pageId one
 * higher than the position.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

/**
 * 模块点击监听
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.ModuleItemClickListener.java
 */
class ModuleItemClickListener implements AdapterView.OnItemClickListener {
	
	final InteractionFragment outer;
	
	ModuleItemClickListener(InteractionFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView title = (TextView) view
				.findViewById(R.id.tv_interaction_item_module_title);
		// The title is trimmed so padding around the text is not passed on.
		String moduleTitle = title.getText().toString().trim();

		TextView newNum = (TextView) view
				.findViewById(R.id.tv_interaction_item_module_new_num);

		// For example, position 2 starts ModuleKnowledgeActivity with pageId 3. Positions above 3
		// do nothing and leave the count label visible.
		switch (position) {
		case 0:
			// The count label is hidden before the new screen starts, so it stays hidden after the
			// screen opens.
			newNum.setVisibility(View.GONE);
			Intent lifeIntent = new Intent(outer.getActivity(),
					ModuleLifeActivity.class);
			lifeIntent.putExtra("pageId", 1);
			lifeIntent.putExtra("title", moduleTitle);
			outer.startActivity(lifeIntent);
			break;

		case 1:
			newNum.setVisibility(View.GONE);
			Intent teamIntent = new Intent(outer.getActivity(),
					ModuleTeamActivity.class);
			teamIntent.putExtra("pageId", 2);
			teamIntent.putExtra("title", moduleTitle);
			outer.startActivity(teamIntent);
			break;

		case 2:
			newNum.setVisibility(View.GONE);
			Intent majorIntent = new Intent(outer.getActivity(),
					ModuleKnowledgeActivity.class);
			majorIntent.putExtra("pageId", 3);
			majorIntent.putExtra("title", moduleTitle);
			outer.startActivity(majorIntent);
			break;

		case 3:
			newNum.setVisibility(View.GONE);
			Intent techIntent = new Intent(outer.getActivity(),
					ModuleMajorActivity.class);
			techIntent.putExtra("pageId", 4);
			techIntent.putExtra("title", moduleTitle);
			outer.startActivity(techIntent);
			break;

		default:
			break;
		}	
	}
}
