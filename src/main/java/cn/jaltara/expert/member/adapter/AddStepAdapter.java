/*
 * Backs a list of editable rows, one per JavaBean in a caller-supplied list, where each row edits
 * a name, a price and a count and shows an image slot. getView inflates or recycles a row, fills
 * it from its bean, then attaches fresh text watchers that write every edit straight back into
 * that same bean, so the caller's list holds the current input. Taps on the delete icon and on the
 * image are passed with the row position to two optional listeners. The adapter itself never adds
 * or removes beans, so the caller must change the list and call notifyDataSetChanged.
 */
package cn.jaltara.expert.member.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.JavaBean;

import java.util.List;

public class AddStepAdapter extends BaseAdapter {
    /**
     * Reuses the delete callback interface from AddMaterialsAdapter; it may stay null, and delete
     * taps are then ignored.
     */
    private AddMaterialsAdapter.IDeleteMaterialsItem deleteItem;
    private Context context;
    private  List<JavaBean> datas;
    private LayoutInflater inflater;
    /**
     * Selects the row variant: 1 shows only the step label, while any other value relabels the row
     * and makes the price and count fields visible.
     */
    private int type;
    private  IOnAddImgClickListener addImgClickListener;


    public AddStepAdapter(Context context, List<JavaBean> datas,int type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.type= type;

    }
    public void setDeleteItem(AddMaterialsAdapter.IDeleteMaterialsItem deleteItem){
        this.deleteItem = deleteItem;
    }
    public void setAddImgClickListener(IOnAddImgClickListener addImgClickListener){
        this.addImgClickListener = addImgClickListener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return  datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_step_view, null);
            viewHolder= new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
       final  JavaBean javaBean= datas.get(position);
        // Labels are one-based: position 0 shows its label followed by 1.
        if(type==1) {
            viewHolder.tvStepNum.setText("添加步骤" + (position + 1));
        }else{
            viewHolder.tvStepNum.setText("菜品" + (position + 1));
            viewHolder.etStepName.setHint("菜品名称");
            viewHolder.tvStepText.setText("#添加图#");
            viewHolder.etStepPrice.setVisibility(View.VISIBLE);
            viewHolder.etStepNum.setVisibility(View.VISIBLE);
        }
            // Detach the watchers of a recycled row before its texts are replaced
            if (viewHolder.etStepName.getTag() instanceof TextWatcher) {
                viewHolder.etStepName.removeTextChangedListener((TextWatcher) viewHolder.etStepName.getTag());
            }
            if (viewHolder.etStepPrice.getTag() instanceof TextWatcher) {
                viewHolder.etStepPrice.removeTextChangedListener((TextWatcher) viewHolder.etStepPrice.getTag());
            }
            if (viewHolder.etStepNum.getTag() instanceof TextWatcher) {
                viewHolder.etStepNum.removeTextChangedListener((TextWatcher) viewHolder.etStepNum.getTag());
            }
        // The old watchers captured the previous row's bean, so if they were still attached these
        // setText calls would copy this row's values into that other bean.
        viewHolder.etStepName.setText(javaBean.getJavabean1());
        viewHolder.etStepPrice.setText(javaBean.getJavabean3());
        viewHolder.etStepNum.setText(javaBean.getJavabean5());
        // Each watcher closes over this row's bean and mirrors its field after every edit: name
        // into javabean1, price into javabean3, count into javabean5. An emptied field is stored
        // as an empty string, so the bean never keeps stale text.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    javaBean.setJavabean1("");
                } else {
                    javaBean.setJavabean1(s.toString());
                }
            }
        };
        TextWatcher watcherPrice = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    javaBean.setJavabean3("");
                } else {
                    javaBean.setJavabean3(s.toString());
                }
            }
        };
        TextWatcher watcherNum = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    javaBean.setJavabean5("");
                } else {
                    javaBean.setJavabean5(s.toString());
                }
            }
        };
        // The delete icon is hidden while the list holds at most one bean. For example, with 2
        // beans both rows show the icon, and with 1 bean the remaining row offers no delete.
        if (datas.size() <= 1) {
            viewHolder.ivDelete.setVisibility(View.GONE);
        }else {
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
        }
            // Watchers are attached only after setText, so filling the row fires no writes. Each
            // watcher is kept in its field's tag so the next bind of this view can find and remove
            // it.
            viewHolder.etStepName.addTextChangedListener(watcher);
            viewHolder.etStepName.setTag(watcher);
            viewHolder.etStepPrice.addTextChangedListener(watcherPrice);
            viewHolder.etStepPrice.setTag(watcherPrice);
            viewHolder.etStepNum.addTextChangedListener(watcherNum);
            viewHolder.etStepNum.setTag(watcherNum);
        // Click listeners are rebuilt on every bind, so a recycled view reports its current
        // position rather than the one it had when it was created.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteItem != null) {
                    deleteItem.onDeleteClick(v, position);
                }
            }
        });
        viewHolder.ivStepImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addImgClickListener!= null) {
                    addImgClickListener.onAddImgClick(v, position);
                }
            }
        });
        // The placeholder text shows only while the bean has no javabean2 value; that value is
        // also handed to GlidLoad to fill the image view.
        if(!TextUtils.isEmpty(javaBean.getJavabean2())){
            viewHolder.tvStepText.setVisibility(View.GONE);

        }else{
            viewHolder.tvStepText.setVisibility(View.VISIBLE);
        }
        GlidLoad.SetImagViewColor(context,javaBean.getJavabean2(),viewHolder.ivStepImg);
        return convertView;
    }

    /**
     * Caches the seven child views so that recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        private TextView tvStepNum;
        private EditText etStepName;
        private ImageView ivDelete;
        private ImageView ivStepImg;
        private TextView tvStepText;
        private EditText etStepPrice;
        private EditText etStepNum;

        public ViewHolder(View convertView) {
            tvStepNum = (TextView) convertView.findViewById(R.id.tv_step_num);
            etStepName = (EditText) convertView.findViewById(R.id.et_step_name);
            ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            ivStepImg = (ImageView)convertView. findViewById(R.id.iv_step_img);
            tvStepText = (TextView) convertView.findViewById(R.id.tv_step_text);
            etStepPrice = (EditText) convertView.findViewById(R.id.et_step_price);
            etStepNum = (EditText) convertView.findViewById(R.id.et_step_num);

        }
    }
    /**
     * Implemented by the host to react to a tap on a row's image; it receives the tapped view and
     * the row position.
     */
    public interface IOnAddImgClickListener {
        void onAddImgClick(View v, int position);
    }
}
