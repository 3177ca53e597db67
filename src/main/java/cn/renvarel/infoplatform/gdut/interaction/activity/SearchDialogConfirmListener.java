package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;

/**
 * With an empty keyword the button only closes the search. Otherwise it opens the list of the
 * module named by "from" in search mode with the keyword; the module title is passed so the list
 * knows its module key.
 */
class SearchDialogConfirmListener implements View.OnClickListener {

	final SearchDialogActivity activity;

	SearchDialogConfirmListener(SearchDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String keyword = activity.keywordInput.getText().toString().trim();
		if (keyword.length() == 0 || activity.from == null) {
			activity.finish();
			return;
		}
		Intent intent = null;
		if (activity.from.equals("life")) {
			intent = new Intent(activity, ModuleLifeActivity.class);
			intent.putExtra("pageId", 1);
			intent.putExtra("title", activity.getString(R.string.gv_interaction_module_life));
		} else if (activity.from.equals("team")) {
			intent = new Intent(activity, ModuleTeamActivity.class);
			intent.putExtra("pageId", 2);
			intent.putExtra("title", activity.getString(R.string.gv_interaction_module_team));
		} else if (activity.from.equals("know")) {
			intent = new Intent(activity, ModuleKnowledgeActivity.class);
			intent.putExtra("pageId", 3);
			intent.putExtra("title", activity.getString(R.string.gv_interaction_module_knowledge));
		} else if (activity.from.equals("major")) {
			intent = new Intent(activity, ModuleMajorActivity.class);
			intent.putExtra("pageId", 4);
			intent.putExtra("title", activity.getString(R.string.gv_interaction_module_major));
		}
		if (intent != null) {
			intent.putExtra("from", "search");
			intent.putExtra("type", "0");
			intent.putExtra("keyword", keyword);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
