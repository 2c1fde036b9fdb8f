/*
 * Shows one goods line of an order and lets the user act on it. onCreate reads the order id and
 * goods index from the launching intent, binds the views, then initData fetches the order through
 * HttpManager and fills the screen from the goods entry at that index, after shifting its status
 * code into a local scale. The fetched order is kept in mMod, which onClick and onRightClick read
 * to rate, report a repair, request or cancel a return, phone a contact, favourite the product or
 * edit the install remark. A successful return request or cancellation, and an activity result
 * matching mResultCode, call initData again so the screen shows the new status.
 */
package com.jaldanix.vecenapp;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.httpbean.DelivererList;
import com.company.httpbean.RefundInfo;
import com.company.httpbean.ResponseInfo;
import com.company.httpbean.ReturnSalesInfo;
import com.company.httpbean.SearchOrderDetails;
import com.company.httpbean.StoreInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;

import java.util.Arrays;

/**
 * Detail screen for a single goods entry; every action reads the same entry, mMod.goods at
 * mPosition, so all handlers depend on a completed load.
 */
public class OrderSearchDetailsActivity extends BaseActivity implements View.OnClickListener
{	
		
	/**
	 * Text views filled by the success path of initData; txt_times is hidden when the goods entry
	 * has no expected delivery time.
	 */
	private TextView txt_orderno,txt_date,txt_name,txt_count,txt_hardwareinfo,txt_mark,txt_times,txt_state,txt_mark_install,txt_deviceid;
    private TextView txt_brand;
    
    private Button mBtnRefund;
    /**
     * Order id sent to HttpManager.getOrderDetails on every load and reload.
     */
    private String orderid;
    /**
     * Index into mMod.goods chosen by the launching screen, 0 when the extra is absent; every
     * handler uses it unchecked against the list size.
     */
    private int mPosition=0;
    /**
     * Last order fetched, null until the first load succeeds; its goods status is already remapped
     * by initData, so the handlers compare against the local scale, not the server's.
     */
    private SearchOrderDetails mMod;
    
    /**
     * Five segments of the progress bar; initData turns a segment blue by swapping its image to
     * process_line_blue and never turns one back.
     */
    private ImageView mImgProcess1,mImgProcess2,mImgProcess3,mImgProcess4,mImgProcess5;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordersearchdetails);
		
		// Views are bound and the load started only when an intent is present, because orderid
		// must come from it.
		Intent intent = getIntent();
		if (null != intent)
		{
			mPosition = intent.getIntExtra("position", 0);
			orderid = intent.getStringExtra("orderid");
			
			setupView();
			initData();
		}
	}
		
	/**
	 * Binds every view once; it must run before initData, whose callback writes into these fields.
	 */
	private void setupView()
	{
		setupTitle();
		setRightImg(R.drawable.order_favirity);
		setTitle("订单详情");
		
		txt_orderno=(TextView) findViewById(R.id.txt_orderno);
		txt_date=(TextView) findViewById(R.id.txt_date);
		txt_name=(TextView) findViewById(R.id.txt_name);
		txt_count=(TextView) findViewById(R.id.txt_count);
		txt_hardwareinfo=(TextView) findViewById(R.id.txt_hardwareinfo);
		txt_mark=(TextView) findViewById(R.id.txt_mark);
		txt_times=(TextView) findViewById(R.id.txt_times);
		txt_state=(TextView) findViewById(R.id.txt_state);
		txt_mark_install=(TextView) findViewById(R.id.txt_mark_install);
		txt_deviceid= (TextView) findViewById(R.id.txt_deviceid);
		txt_brand=(TextView) findViewById(R.id.txt_brand);
		
		mBtnRefund = (Button) findViewById(R.id.btn_returnsals);
		// Only the return button gets its listener here; onClick also switches on other ids, which
		// reach it only if they are wired to this listener elsewhere.
		mBtnRefund.setOnClickListener(this);
		
		mImgProcess1 = (ImageView) findViewById(R.id.img_process1);
		mImgProcess2 = (ImageView) findViewById(R.id.img_process2);
		mImgProcess3 = (ImageView) findViewById(R.id.img_process3);
		mImgProcess4 = (ImageView) findViewById(R.id.img_process4);
		mImgProcess5 = (ImageView) findViewById(R.id.img_process5);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Reloads only for the agreed result code, for example after OrderRemarkActivity, started
		// with mRequestCode, returns it; any other result leaves the screen as it is.
		if (resultCode == mResultCode)
		{
			initData();
		}
	}
	
	@Override
	public void onRightClick()
	{
		// The title bar's right image favourites the same product as btn_favorite; before the
		// first load there is nothing to store, so only the base handling runs.
		if(mMod!=null)
		{
			store(mMod.goods.get(mPosition).id);
		}
		super.onRightClick();
	}

	/**
	 * Loads the order behind a progress dialog and renders it; on error or a null result it shows
	 * a toast and closes the activity, so the screen is never shown half empty.
	 */
	private void initData()
	{
		final CommonDialog dialog=new CommonDialog(this);
		dialog.openProgressDialog("正在加载数据...");
		
		HttpManager.getOrderDetails(mContext,orderid, new DataCallBack()
		{
			
			@Override
			public void onError(String err)
			{
				dialog.closeProgressDialog();
				Toast.makeText(mContext, "数据加载失败!", Toast.LENGTH_SHORT).show();
				finish();
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onDataCallback(T DataClass)
			{
				dialog.closeProgressDialog();
				
				mMod = (SearchOrderDetails) DataClass;
				if (null == mMod)
				{
					Toast.makeText(mContext, "数据加载失败!", Toast.LENGTH_SHORT).show();
					finish();
				}
				else
				{
					// The server status is shifted one step so return states get their own codes:
					// 4 with isreturning 1 becomes 5, server 5 becomes 6 and server 6 becomes 7;
					// the else-if chain means a value moves at most once, so server 4 becomes 5
					// and stays there.
					if (mMod.goods.get(mPosition).status.equals("4") && mMod.goods.get(mPosition).isreturning == 1)
					{
						mMod.goods.get(mPosition).status = "5";
					}
					else if (mMod.goods.get(mPosition).status.equals("5"))
					{
						mMod.goods.get(mPosition).status = "6";
					}
					else if (mMod.goods.get(mPosition).status.equals("6"))
					{
						mMod.goods.get(mPosition).status = "7";
					}
					
					// All goods-level fields come from the entry at mPosition, while order number,
					// date and order remark come from the order itself.
					txt_orderno.setText("订单编号:" + mMod.orderid);
					txt_date.setText(mMod.orderdate);
					txt_brand.setText("品牌:" + mMod.goods.get(mPosition).brand);
					txt_deviceid.setText("设备号:" + mMod.goods.get(mPosition).deviceid);
					txt_name.setText(mMod.goods.get(mPosition).name);
					txt_count.setText("数量:" + mMod.goods.get(mPosition).amount + "台");
					txt_hardwareinfo.setText("参数:" + mMod.goods.get(mPosition).hardwareinfo);
					txt_mark.setText("备注:" + mMod.remark);
					txt_mark_install.setText("装机备注:" + mMod.goods.get(mPosition).remark);
					// Status text is looked up with the remapped code, so StateManager sees 5 to 7
					// for return states.
					txt_state.setText("订单状态:" + (StateManager.getOrderstatus(mMod.goods.get(mPosition).status)));
					
					if(mMod.goods.get(mPosition).ship !=null && !TextUtils.isEmpty(mMod.goods.get(mPosition).ship.expectedtime))
					{
						txt_times.setText("预计送货时间:"+mMod.goods.get(mPosition).ship.expectedtime);
					}
					else
					{
						txt_times.setVisibility(View.GONE);
					}
					
					//状态码小于等于2的显示正常流程
					int status =Integer.valueOf(mMod.goods.get(mPosition).status);
	                // For status 2 the first two segments turn blue, linear_over is hidden and
	                // linear_order shown; the state panels below are left as laid out because 2 is
	                // neither above 3 nor at least 5.
	                if(status<=2)
	                {
	                    findViewById(R.id.linear_over).setVisibility(View.GONE);
	                    findViewById(R.id.linear_order).setVisibility(View.VISIBLE);
	                }
	                
	                // Status n from 1 to 4 colours the first n segments; the fifth is coloured
	                // only for 6 and 7 further down.
	                if (status==1)
	                {
	                	mImgProcess1.setImageResource(R.drawable.process_line_blue);
	                }
	                else if (status==2)
	                {
	                	mImgProcess1.setImageResource(R.drawable.process_line_blue);
	                	mImgProcess2.setImageResource(R.drawable.process_line_blue);
	                }
	                else if (status==3)
	                {
	                	mImgProcess1.setImageResource(R.drawable.process_line_blue);
	                	mImgProcess2.setImageResource(R.drawable.process_line_blue);
	                	mImgProcess3.setImageResource(R.drawable.process_line_blue);
	                }
	                else if (status==4)
	                {
	                	mImgProcess1.setImageResource(R.drawable.process_line_blue);
	                	mImgProcess2.setImageResource(R.drawable.process_line_blue);
	                	mImgProcess3.setImageResource(R.drawable.process_line_blue);
	                	mImgProcess4.setImageResource(R.drawable.process_line_blue);
	                }
	                
	                // Status 5 and up swaps the normal state panel for the return panel; 4 shows
	                // the normal one; 3 and below leave both untouched.
	                if (status >=5)
	                {
	                	findViewById(R.id.linear_state_normal).setVisibility(View.GONE);
	                	findViewById(R.id.linear_state_returnsales).setVisibility(View.VISIBLE);
	                }
	                else if (status > 3)
	                {
	                	findViewById(R.id.linear_state_normal).setVisibility(View.VISIBLE);
	                	findViewById(R.id.linear_state_returnsales).setVisibility(View.GONE);
	                }
	                
	                // The label is reset on each render so a reload after cancelling a return
	                // drops back to the request text; 5 shows the cancel label and "returning", 6
	                // and 7 show the final return outcome and complete the bar.
	                mBtnRefund.setText("申请退货");
	                if (status == 5)
	                {
	                	mBtnRefund.setText("取消退货");
	                	
	                	final TextView txt_refund_state = (TextView) findViewById(R.id.txt_refund_state);
	                	txt_refund_state.setText("退货中");
	                }
	                else if (status == 6)
	                {
	                	mImgProcess5.setImageResource(R.drawable.process_line_blue);
	                	mBtnRefund.setText("退货成功");
	                	
	                	final TextView txt_refund_state = (TextView) findViewById(R.id.txt_refund_state);
	                	txt_refund_state.setText("退货成功");
	                }
	                else if (status == 7)
	                {
	                	mImgProcess5.setImageResource(R.drawable.process_line_blue);
	                	mBtnRefund.setText("退货失败");
	                	
	                	final TextView txt_refund_state = (TextView) findViewById(R.id.txt_refund_state);
	                	txt_refund_state.setText("退货失败");
	                }
				}
			}
		});
	}
	
	/**
	 * Each branch parses the remapped status of the current goods entry and allows an action only
	 * in the states shown below.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
        case R.id.btn_commment:
            int code=Integer.valueOf(mMod.goods.get(mPosition).status);
            // Rating needs status 4 or above, which includes the return states 5 to 7.
            if(code<4){
                Toast.makeText(mContext, "只有状态在已完成的情况下才能评论", Toast.LENGTH_SHORT).show();
            }
            else
            {
            	String detailid = mMod.goods.get(mPosition).detailid;
            	// The rated ids come from local preferences, so this check works without a network
            	// call.
            	String remarkids=new ApkSharedPreferences(mContext).getRemarkIDList();
            	// A detail counts as already rated when its id is one of the comma-separated ids
            	// stored.
            	if(!TextUtils.isEmpty(remarkids)&&Arrays.asList(remarkids.split(",")).contains(detailid))
            	{
            		Toast.makeText(mContext, "此订单已经评价", Toast.LENGTH_SHORT).show();
            	}
            	else
            	{
                    // Opens the rating screen for this order and goods line; this screen stays
                    // open underneath.
                    Intent intentMark=new Intent(mContext,MarkOrderActivity.class);
                    intentMark.putExtra("orderid", mMod.orderid);
                    intentMark.putExtra("detailid",detailid);
                    startActivity(intentMark);
            	}
            }
            break;

          case R.id.btn_repair:
          {
            int iStatus=Integer.valueOf(mMod.goods.get(mPosition).status);
            // Repair is refused below 4 and during returns (5 and 6); 4 and 7 or above open the
            // repair form and close this screen.
            if(iStatus<4){
                Toast.makeText(mContext, "只有状态在已完成的情况下才能发起报修", Toast.LENGTH_SHORT).show();
            }
            else if(iStatus>4&&iStatus<7)
            {
                Toast.makeText(mContext, "退货状态下不能发起报修", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Intent intent=new Intent(mContext,RepairsSumbitActivity.class);
                intent.putExtra("orderid", mMod.orderid);
                intent.putExtra("detailid",mMod.goods.get(mPosition).detailid);
                intent.putExtra("name",mMod.goods.get(mPosition).name);
                startActivity(intent);
                finish();
            }          
              break;
          }
          case R.id.btn_returnsals:
          {
              int iStatus=Integer.valueOf(mMod.goods.get(mPosition).status);
              // Only 4 can start a return and only 5 can cancel one; 6 and above fall through with
              // no message.
              if(iStatus<4){
                  Toast.makeText(mContext, "只有状态在已完成的情况下才能退货", Toast.LENGTH_SHORT).show();
              }
              else if(iStatus==4)
              {
                  ReturnSalesInfo mod=new ReturnSalesInfo();
                  // A return request always covers one unit with a fixed remark, whatever amount
                  // the goods entry lists.
                  mod.amount=1;
                  mod.orderid=mMod.orderid;
                  mod.detailid=mMod.goods.get(mPosition).detailid;
                  mod.remark="退货申请";
                  returnSales(mod);
              }
              else if (iStatus == 5)
              {
            	  RefundInfo info = new RefundInfo();
            	  info.orderid = mMod.orderid;
            	  info.detailid = mMod.goods.get(mPosition).detailid;
            	  cancelReturnSales(info);
              }
              break;
          }
          case R.id.btn_call:
          case R.id.btn_call_order:
              // A contact attached to the status wins; otherwise only status 3 with a ship record
              // looks up the deliverer, and every other case shows the no-contact toast.
              SearchOrderDetails.Statuscontact sc=mMod.goods.get(mPosition).statuscontacts;
              if(sc!=null)
              {
                  call(sc.contactname,sc.contactphone);
              }
              else
              {
                  if(mMod.goods.get(mPosition).status.equals("3"))
                  {
                      if(mMod.goods.get(mPosition).ship!=null)
                      {
                          // The ship record holds the consignee's phone; the deliverer's comes from the
                          // deliverer list.
                          final SearchOrderDetails.Ship ship = mMod.goods.get(mPosition).ship;
                          HttpManager.getDelivererlist(mContext, new DataCallBack() {
                              @Override
                              public void onError(String msg) {
                                  Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                              }

                              @Override
                              public <T> void onDataCallback(T DataClass) {
                                  DelivererList list = (DelivererList) DataClass;
                                  // The list is scanned for the user whose id equals
                                  // ship.deliverid; the first match is called with the ship's
                                  // deliverer name and returns, and no match, or a null users
                                  // list, ends in the no-contact toast.
                                  for (int i = 0; list.users != null && i < list.users.size(); i++) {
                                      if (list.users.get(i).id.equals(ship.deliverid)) {
                                          call(ship.delivername, list.users.get(i).mobile);
                                          return;
                                      }
                                  }
                                  Toast.makeText(mContext, "没有分配联络人", Toast.LENGTH_SHORT).show();
                              }
                          });
                      }
                      else
                      {
                          Toast.makeText(mContext, "没有分配联络人", Toast.LENGTH_SHORT).show();
                      }
                  }
                  else
                  {
                      Toast.makeText(mContext, "没有分配联络人", Toast.LENGTH_SHORT).show();
                  }
                  
                 
              }
              
              break;
              
          case R.id.btn_favorite:
              store(mMod.goods.get(mPosition).id);
              break;
              
          // The remark editor is started for a result so that onActivityResult can reload the
          // order when it reports a change.
          case R.id.btn_remark:
              Intent intent=new Intent(mContext,OrderRemarkActivity.class);
              intent.putExtra("detailid", mMod.goods.get(mPosition).detailid);
              intent.putExtra("remark",mMod.goods.get(mPosition).remark);
              startActivityForResult(intent, mRequestCode);
              break;
        default:
            break;
        }
	}
	
	/**
	 * Adds the product to the current user's favourites; the member id is read from preferences,
	 * and any non-null response counts as success, so the response content is not checked.
	 */
	private void store(String productID)
    {
        
        final CommonDialog dialog=new CommonDialog(this);     
        dialog.openProgressDialog("收藏中...");
        
        StoreInfo mod=new StoreInfo();
        mod.productid=productID;
        mod.memberid =new ApkSharedPreferences(mContext).getUserID();
        
        HttpManager.postStore(mContext, mod, new DataCallBack() {
            
            @Override
            public void onError(String err) {
                // Both callbacks close the progress dialog so it does not stay on screen after the
                // request ends.
                Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                dialog.closeProgressDialog();
            }
            
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onDataCallback(T DataClass) {
                dialog.closeProgressDialog();
                if(DataClass!=null){
                Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();                    
                }
                else{
                Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();                                 
                    }
                
            }
        });
    }
   /**
    * Asks for confirmation with the name and number, then calls only on Yes.
    */
   public void call(String departmentName,final String phoneNumber)
   {
       final CommonDialog commonDialog=new CommonDialog(this);
               
               commonDialog.openConfirmDialog("您是否需要联系"+departmentName+":\n"+phoneNumber,  "提示", "确定", "取消",new CommonDialog.DialogButtonInterface() {
                   @Override
                   public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                       if (dialogResult == CommonDialog.DialogResult.Yes ) {
                           // ACTION_CALL places the call directly instead of opening the dialer,
                           // so it needs the CALL_PHONE permission.
                           Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
                           startActivity(intent);
                   }
               }
           });
   }
   
   /**
    * Confirms, then posts the return request behind a progress dialog; the same CommonDialog
    * instance shows the confirm, the progress and the result dialogs in turn.
    */
   public void returnSales(final ReturnSalesInfo mod)
   {
       final CommonDialog commonDialog=new CommonDialog(this);
               
               commonDialog.openConfirmDialog("您是否确认要退货?",  "提示", "确定", "取消",new CommonDialog.DialogButtonInterface() {
                   @Override
                   public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                       if (dialogResult == CommonDialog.DialogResult.Yes ) {
                           commonDialog.openProgressDialog("正在提交...");
                           HttpManager.postReturnSales(mContext, mod, new DataCallBack()
                           {
                            
                            @Override
                            public void onError(final String err)
                            {
                                commonDialog.closeProgressDialog();
                                Toast.makeText(mContext, "申请退货失败", Toast.LENGTH_SHORT).show();
                            }
                            
                            @SuppressWarnings("unchecked")
                            @Override
                            public <T> void onDataCallback(T DataClass)
                            {
                                commonDialog.closeProgressDialog();
                                ResponseInfo mi=(ResponseInfo) DataClass;
                                // A null response and a non-zero errcode are both failures; only
                                // the second has a server message to show.
                                if(mi==null)
                                {
                                    Toast.makeText(mContext, "申请退货失败", Toast.LENGTH_SHORT).show();
                                }
                                else if(mi.errcode==0)
                                {
                                    // The empty negative label leaves a single OK button; pressing
                                    // it reloads the order so the status becomes 5 and the button
                                    // changes to cancel.
                                    commonDialog.openConfirmDialog("申请退货成功", "退货信息", "确定", "", new CommonDialog.DialogButtonInterface() {
                                        
                                        @Override
                                        public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                                            if(dialogResult==CommonDialog.DialogResult.Yes)
                                            {
                                            	initData();
                                            }
                                        }
                                    });
                                
                                }
                                else
                                {
                                    Toast.makeText(mContext, "申请退货失败:"+mi.errmsg, Toast.LENGTH_SHORT).show();

                                }
                                
                            }
                        });
                       }
                   }
           });
   }
   
   /**
    * Mirrors returnSales but calls cancelRefund with order and detail ids; success also reloads,
    * returning the entry to status 4.
    */
   public void cancelReturnSales(final RefundInfo mod)
   {
       final CommonDialog commonDialog=new CommonDialog(this);
               
               commonDialog.openConfirmDialog("您是确认要取消退货申请?",  "提示", "确定", "取消",new CommonDialog.DialogButtonInterface() {
                   @Override
                   public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                       if (dialogResult == CommonDialog.DialogResult.Yes ) {
                           commonDialog.openProgressDialog("正在提交...");
                           HttpManager.cancelRefund(mContext, mod, new DataCallBack()
                           {
                            
                            @Override
                            public void onError(final String err)
                            {
                                commonDialog.closeProgressDialog();
                                Toast.makeText(mContext, "取消申请退货失败", Toast.LENGTH_SHORT).show();
                            }
                            
                            @SuppressWarnings("unchecked")
                            @Override
                            public <T> void onDataCallback(T DataClass)
                            {
                                commonDialog.closeProgressDialog();
                                ResponseInfo mi=(ResponseInfo) DataClass;
                                if(mi==null)
                                {
                                    Toast.makeText(mContext, "取消申请退货失败", Toast.LENGTH_SHORT).show();
                                }
                                else if(mi.errcode==0)
                                {
                                    commonDialog.openConfirmDialog("取消申请退货成功", "退货信息", "确定", "", new CommonDialog.DialogButtonInterface() {
                                        
                                        @Override
                                        public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                                            if(dialogResult==CommonDialog.DialogResult.Yes)
                                            {
                                            	initData();
                                            }
                                        }
                                    });
                                }
                                else
                                {
                                    Toast.makeText(mContext, "取消申请退货失败:"+mi.errmsg, Toast.LENGTH_SHORT).show();
                                }                               
                            }
                        });
                       }
                   }
           });
   }
   
   /**
    * Builds a remark dialog from the dialog_remark layout with cancel and submit buttons; both
    * buttons dismiss it.
    */
   private void showOrderRemark()
	{
		final View mView = LayoutInflater.from(this).inflate(R.layout.dialog_remark, null);
		final Dialog dialog = new Dialog(this, R.style.ctrl_dialog);
		dialog.setContentView(mView);
		
		final EditText edit_remark = (EditText) mView.findViewById(R.id.edit_remark);
		
		Button btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});
		
		Button btn_sumbit = (Button) mView.findViewById(R.id.btn_sumbit);
		btn_sumbit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The text is trimmed before the dialog closes.
				String remark = edit_remark.getText().toString().trim();
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
}
