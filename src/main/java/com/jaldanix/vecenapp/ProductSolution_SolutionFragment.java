/*
 * Lists solutions for one of four categories and lets the user open a solution's details or phone
 * its contact. onCreateView wires the row clicks and the category radio group, then loads category
 * 4. Every successful load swaps in a new mCommonAdapter over the returned projects. The row
 * click, the contact button listener and call all read from that adapter, so a position always
 * means a row of the latest successful load; a failed or rejected load keeps the rows already
 * shown.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.company.adatper.CommonAdapter;
import com.company.adatper.ViewHolder;
import com.company.httpbean.ProductSolutionInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.CommonDialog;

import java.util.List;

//解决方案
public class ProductSolution_SolutionFragment extends BaseFrament {

    private ListView mListDatas;
    /**
     * Null until the first successful load; rows exist only after it is set, so the click handlers
     * never see it null.
     */
    private CommonAdapter<ProductSolutionInfo.Projects> mCommonAdapter;
    private RadioGroup mRGNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_solution, null);

        mListDatas = (ListView) view.findViewById(R.id.list_datas);

        mListDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position refers to the adapter currently attached to the list.
                ProductSolutionInfo.Projects info = mCommonAdapter.getItem(position);

                Intent intent = new Intent(mContext, ProductSolutionDetails.class);//进入详情

                intent.putExtra("id", info.id);

                // The same type 1 as the product fragment is sent, so favourites from both lists
                // carry that type.
                intent.putExtra("type",1);

                intent.putExtra("title", info.name);

                intent.putExtra("content",info.content);

                startActivity(intent);
            }
        });

        mRGNavigation = (RadioGroup) view.findViewById(R.id.radio_navigation);
        mRGNavigation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab1 to tab4 map to category ids 4 to 7; other ids leave the list unchanged.
                switch (checkedId) {
                    case R.id.radio_tab1:
                        initData(4);
                        break;
                    case R.id.radio_tab2:
                        initData(5);
                        break;
                    case R.id.radio_tab3:
                        initData(6);
                        break;
                    case R.id.radio_tab4:
                        initData(7);
                        break;
                }
            }
        });

        // Loads category 4 first, the id tied to tab1.
        initData(4);

        return view;
    }

    private void initData(int categoryid) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.openProgressDialog("正在加载数据...");

        // Every path of the callback closes the dialog opened above; the error path shows no
        // message.
        HttpManager.getSolution(mContext, categoryid, new DataCallBack() {
            @Override
            public void onError(String msg) {
                dialog.closeProgressDialog();
            }

            @Override
            public <T> void onDataCallback(T t) {
                dialog.closeProgressDialog();
                if (t != null) {
                    ProductSolutionInfo info = (ProductSolutionInfo) t;
                    // A non-zero errcode leaves the old adapter in place; for example, a rejected
                    // load for tab3 keeps showing category 4's rows.
                    if (info.errcode == 0) {
                        List<ProductSolutionInfo.Projects> mods = info.projects;
                        mCommonAdapter = new CommonAdapter<ProductSolutionInfo.Projects>(mContext, mods, R.layout.item_productsolution) {
                            @Override
                            public void convert(ViewHolder helper, ProductSolutionInfo.Projects item) {
                                helper.setText(R.id.txt_name, item.name);
                                helper.setText(R.id.txt_describe, "联系电话:" + item.mobile);
                                // One shared listener serves every row's contact image and
                                // receives the row position.
                                helper.setButtonOnClick(R.id.img_contact, mOnButtonClickListener);
                            }
                        };
                        mListDatas.setAdapter(mCommonAdapter);
                    }
                }
            }
        });
    }

    /**
     * Created with the fragment, so it is ready before any adapter binds its rows.
     */
    private ViewHolder.OnButtonClickListener mOnButtonClickListener = new ViewHolder.OnButtonClickListener() {
        @Override
        public void OnItemClick(int position, View v) {
            ProductSolutionInfo.Projects mod = mCommonAdapter.getItem(position);

            call(mod.principal, mod.mobile);
        }
    };

    public void call(String departmentName, final String phoneNumber) {
        CommonDialog commonDialog = new CommonDialog(getActivity());
        // departmentName is only shown in the prompt; phoneNumber is used in the tel: URI.
        commonDialog.openConfirmDialog("您是否需要联系"+departmentName+":\n" + phoneNumber, "提示", "确定", "取消", new CommonDialog.DialogButtonInterface() {
            @Override
            public void onDialogButtonClick(CommonDialog.DialogResult result) {
                if (result == CommonDialog.DialogResult.Yes) {
                    // ACTION_CALL places the call at once and needs the CALL_PHONE permission; any
                    // result other than Yes does nothing.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                }
            }
        });
    }
}
