package cn.jaltara.expert.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.util.CompalinBean;

import java.util.List;

/**
 * 取消原因列表：每行显示原因文字，选中的一行打勾
 */
public class CompalinAdapter extends BaseAdapter {

    private Context context;
    private List<CompalinBean> list;

    public CompalinAdapter(Context context, List<CompalinBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.complain_item, parent, false);
        }
        TextView tv_msg = (TextView) convertView.findViewById(R.id.complain_item_tv_msg);
        ImageView iv_check = (ImageView) convertView.findViewById(R.id.complain_item_iv_check);
        CompalinBean bean = list.get(position);
        tv_msg.setText(bean.getMsg());
        iv_check.setImageResource(bean.isChecked() ? R.mipmap.icon_selected : R.mipmap.icon_norm);
        return convertView;
    }
}
