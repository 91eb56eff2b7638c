/*
 * Holds only a callback interface, given the tapped view and its row position.
 */
package cn.jaltara.expert.member.adapter;

import android.view.View;

/**
 * 食材行的删除回调（AddStepAdapter 的删除按钮也用它）
 */
public class AddMaterialsAdapter {

    public interface IDeleteMaterialsItem {
        void onDeleteClick(View v, int position);
    }
}
