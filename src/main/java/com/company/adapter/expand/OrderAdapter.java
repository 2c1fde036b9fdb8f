/*
 * Feeds an expandable list in which each group is one order, showing its number and date, and each
 * child is one goods line showing its name, quantity, status label and contact name. setDatas must
 * run before the list asks for counts, because the order list and the activity stay null until
 * then. Every getter indexes straight into that list. A child's contact button either shows a
 * toast, offers the status contact's phone, or looks up the deliverer's phone through HttpManager.
 * In each offered case, call() shows a confirm dialog on the stored activity and starts a phone
 * call on Yes.
 */
package com.company.adapter.expand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.company.httpbean.DelivererList;
import com.company.httpbean.SearchOrderList;
import com.company.httpbean.SearchOrderList.OrderInfo;
import com.company.httpbean.SearchOrderList.OrderInfo.Goods;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.CommonDialog;
import com.jaldanix.vecenapp.R;
import com.jaldanix.vecenapp.StateManager;

import java.util.List;

public class OrderAdapter extends BaseExpandableListAdapter {


    private Context mContext;
    private Activity mActivity;
    private final LayoutInflater mLayoutInflater;
    private List<OrderInfo> mOrderList;
    /**
     * Reassigned at the start of every getGroupView call before any use, so no state carries from
     * one group row to the next.
     */
    private ViewHolderGroup mViewHolderGroup;

    private onItemCallback mOItemCallback;
    public interface onItemCallback{
       public void onItemClick(int group,int child);
    }
    /**
     * Only the inflater is set up here; the activity, the orders and the callback arrive later
     * through setDatas.
     */
    public OrderAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }
    /**
     * Keeps the given references and does not call notifyDataSetChanged, so a list already on
     * screen redraws only when the caller notifies it.
     */
    public void setDatas(Activity mac,List<OrderInfo> list,onItemCallback oItem){
        this.mActivity=mac;
        this.mOrderList=list;
        this.mOItemCallback=oItem;
    }
    @Override
    public int getGroupCount() {
        // Throws NullPointerException if setDatas has not run yet.
        return mOrderList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each order's goods list must be non-null; an empty one gives a group with no children.
        return mOrderList.get(groupPosition).goods.size();
    }

    @Override
    public OrderInfo getGroup(int groupPosition) {
        return mOrderList.get(groupPosition);
    }

    @Override
    public Goods getChild(int groupPosition, int childPosition) {
        return mOrderList.get(groupPosition).goods.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the position inside its group, so the same ids repeat across groups;
        // hasStableIds below returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A view is inflated only when none is recycled; the holder stored in its tag spares the
        // findViewById lookups when the view is reused.
        if(convertView==null){
            convertView=mLayoutInflater.inflate(R.layout.item_searchorder_group,null);
            mViewHolderGroup =new ViewHolderGroup();
            mViewHolderGroup.txt_orderno=(TextView)convertView.findViewById(R.id.txt_orderno);
            mViewHolderGroup.txt_date=(TextView)convertView.findViewById(R.id.txt_date);
            convertView.setTag(mViewHolderGroup);
        }else{
            mViewHolderGroup =(ViewHolderGroup)convertView.getTag();
        }

        SearchOrderList.OrderInfo orderInfo= mOrderList.get(groupPosition);
        // Prefixes a fixed order-number label to the id.
        mViewHolderGroup.txt_orderno.setText("订单编号:"+orderInfo.orderid);
        mViewHolderGroup.txt_date.setText(orderInfo.orderdate);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild mViewHolderChild=null;
        // Same recycling pattern as the group rows, with a holder local to this call.
        if(convertView==null){
            convertView=mLayoutInflater.inflate(R.layout.item_searchorder_child_child,null);
            mViewHolderChild=new ViewHolderChild();
            mViewHolderChild.txt_name=(TextView)convertView.findViewById(R.id.txt_name);
            mViewHolderChild.txt_num=(TextView)convertView.findViewById(R.id.txt_num);
            mViewHolderChild.txt_state=(TextView)convertView.findViewById(R.id.txt_state);
            mViewHolderChild.btn_concact=(TextView)convertView.findViewById(R.id.btn_concact);
            mViewHolderChild.txt_delivername=(TextView)convertView.findViewById(R.id.txt_delivername);
            convertView.setTag(mViewHolderChild);
        }else{
            mViewHolderChild=(ViewHolderChild)convertView.getTag();
        }
        Goods goods= mOrderList.get(groupPosition).goods.get(childPosition);
        mViewHolderChild.txt_name.setText(goods.name);
        // Amount 3 shows as "数量:3台".
        mViewHolderChild.txt_num.setText("数量:"+goods.amount+"台");
        // goods.status must be non-null. The else-if chain shifts each code at most once: a
        // returning "4" shows as "5" and stops there, "5" shows as "6", "6" as "7", and every
        // other code is kept.
        String sts=goods.status;
        if (goods.status.equals("4")&&goods.isreturning==1){
            sts="5";
        }else if (goods.status.equals("5")){
            sts="6";
        }else if (goods.status.equals("6")){
            sts="7";
        }
        // Empty defaults mean that an item with no status contact and no deliverer makes the
        // button show the no-contact toast.
        String name="";
        String phoneNumber="";
        if(goods.statuscontacts!=null){
            name=goods.statuscontacts.contactname;
            phoneNumber=goods.statuscontacts.contactphone;
        }
        // The status contact is the default. When the shown code is "3" and shipping info exists,
        // the deliverer replaces it; the ship record holds the consignee's phone, so the
        // deliverer's comes from the deliverer list.
        final SearchOrderList.Ship ship=sts.equals("3")?goods.ship:null;
        if (ship!=null){
            name=ship.delivername;
        }
        mViewHolderChild.txt_delivername.setText(name);
        // Final copies so that the anonymous listener can capture them.
        final String cName=name;
        final String mobile=phoneNumber;
        // A new listener is set on every bind, replacing the one a recycled row held, so a click
        // always uses this item's contact.
        mViewHolderChild.btn_concact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows the no-contact toast, no ship offers the status contact's
                // phone, and otherwise the deliverer list is fetched before any dialog appears.
                if(TextUtils.isEmpty(cName))
                    Toast.makeText(mContext,"还没有分配联络人",Toast.LENGTH_SHORT).show();
                else if(ship==null)
                    call(cName,mobile);
                else
                    HttpManager.getDelivererlist(mContext, new DataCallBack() {
                        @Override
                        public void onError(String msg) {
                            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public <T> void onDataCallback(T DataClass) {
                            // A null users list is treated as empty. The first user whose id
                            // equals the ship's deliverid is offered, and the return skips the
                            // toast below; with no match, the same no-contact toast appears.
                            DelivererList list=(DelivererList)DataClass;
                            for (int i=0;list.users!=null&&i<list.users.size();i++){
                                if (list.users.get(i).id.equals(ship.deliverid)){
                                    call(cName,list.users.get(i).mobile);
                                    return;
                                }
                            }
                            Toast.makeText(mContext,"还没有分配联络人",Toast.LENGTH_SHORT).show();
                        }
                    });
            }
        });
        // The label comes from the remapped code, not the raw status.
        mViewHolderChild.txt_state.setText(StateManager.getOrderstatus(sts));
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class ViewHolderGroup {
        public TextView txt_orderno;
        public TextView txt_date;
    }

    public class ViewHolderChild {
        public TextView txt_name;
        public TextView txt_num;
        public TextView txt_state;
        public TextView btn_concact;
        public TextView txt_delivername;
    }
    /**
     * Needs the activity from setDatas. The dialog shows the name and the number on two lines.
     */
    public void call(String departmentName,final String phoneNumber){
        CommonDialog commonDialog=new CommonDialog(mActivity);
        commonDialog.openConfirmDialog("您是否需要联系"+departmentName + ":\n" + phoneNumber, "提示", "确定", "取消",new CommonDialog.DialogButtonInterface() {
            @Override
            public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                    // Any result but Yes closes without dialing. ACTION_CALL dials at once and
                    // needs the CALL_PHONE permission.
                    if (dialogResult== CommonDialog.DialogResult.Yes) {
                        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNumber));
                        mActivity.startActivity(intent);
                    }
            }
        });
    }

}
