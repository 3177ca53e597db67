/*
 * Save button of the remark dialog. It needs a network connection and a non-blank remark, and only
 * then starts ModifyNicknameTask for fragment.selectedUsername with the trimmed text. A failed
 * check only toasts; the field is cleared only by the task on success.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import com.easemob.util.NetUtils;

/** 修改备注的保存监听 */
class RemarkSaveListener implements DialogInterface.OnClickListener{
		final ContactListFragment fragment;

		RemarkSaveListener(ContactListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog,
				int which) {
			//判断网络连接状况，决定是否进行网络连接
    		if(!NetUtils.hasNetwork(fragment.getActivity())){
    			Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
    		}
    		else if("".equals(fragment.remarkEdit.getText().toString().trim())){
    			Toast.makeText(fragment.getActivity(), "备注不能为空", Toast.LENGTH_SHORT).show();
    		}
    		else {
    			//调用网络连接，进行信息的修改
    			new ModifyNicknameTask(fragment,fragment.selectedUsername,fragment.remarkEdit.getText().toString().trim()).execute();
			}
		}
    	
    }
