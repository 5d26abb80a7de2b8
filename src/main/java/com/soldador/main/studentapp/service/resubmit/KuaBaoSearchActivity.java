/*
 * Runs a course search screen: a text box that asks the server for keyword suggestions as the user
 * types, a wrapping list of saved past searches, and a delete button that wipes them. onCreate
 * binds the views, builds both adapters, attaches the text listeners and loads history from the
 * userInfo store under the "history" key. It then pre-fills the box from the "data" extra. Every
 * way of picking a term (keyboard action, history chip, suggestion row) ends in beginSearch, which
 * merges the term into historyList, stores at most ten entries as JSON and opens
 * NewSearchCourseActivity. searchSize is shared between the network callback and the suggestion
 * adapter, so the green prefix matches the request that produced the rows.
 */
package com.soldador.main.studentapp.service.resubmit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.soldador.base.entity.GSResultDataList;
import com.soldador.base.entity.SearchHistoryItems;
import com.soldador.base.global.Constants;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.dialog.CustomDialogZX;
import com.soldador.base.utils.AppUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.main.R;
import com.soldador.main.studentapp.search.NewSearchCourseActivity;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class KuaBaoSearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rl_title)
    ConstraintLayout rlTitle;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.rv_search_tips)
    RecyclerView rvSearchTips;
    /**
     * Shows tipsList as vertical suggestion rows, each with its first searchSize characters in
     * green.
     */
    CommonRecyclerAdapter<SearchHistoryItems> tipsAdapter;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * Shows historyList as wrapping chips; tapping a chip searches that saved term again.
     */
    CommonRecyclerAdapter<SearchHistoryItems> historyAdapter;
    List<SearchHistoryItems> tipsList = new ArrayList<>();
    List<SearchHistoryItems> historyList = new ArrayList<>();
    /**
     * Length of the trimmed keyword whose suggestions are on screen. It is written on the main
     * thread in requestTips just before the rows are replaced, and read by tipsAdapter for the
     * span end.
     */
    int searchSize = 0;
    @BindView(R.id.clear_edit)
    ImageView clearEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kua_bao_search);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();

        // The box is filled after the listeners are attached, so a non-null extra at once requests
        // suggestions through the text watcher; the cursor is moved to the end of the text.
        String data = getIntent().getStringExtra("data");
        if (data != null && etSearch != null) {
            etSearch.setText(data);
            etSearch.setSelection(data.length());
        }
    }

    @Override
    public String pageName() {
        return "历史搜索";
    }

    /**
     * 页面获取焦点时打开键盘
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The 500 ms delay lets the window finish gaining focus before the keyboard is
            // requested. Because this runs on every regained focus, it also reopens the keyboard
            // when the user comes back from the results screen.
            handler.postDelayed(() -> {
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, 0);
            }, 500);
        }
    }

    @Override
    protected void initView() {
        //搜索历史
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexWrap(FlexWrap.WRAP);//自动换行
        // Rows wrap and start at the left, so history terms flow as chips onto as many lines as
        // needed.
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setAlignItems(AlignItems.STRETCH);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        rvSearch.setLayoutManager(manager);
        historyAdapter = new CommonRecyclerAdapter<SearchHistoryItems>(context, R.layout.item_seraching, historyList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, SearchHistoryItems item, int position) {
                String itemName = item.getDisplay();
                // Long terms are cut for display only: a 15-character term shows its first 11
                // characters plus "...", 14 in all, while the whole item is still what gets
                // searched.
                if (itemName.length() > 11) {
                    itemName = itemName.substring(0, 11) + "...";
                }
                helper.setText(R.id.tv_item_name, itemName);
                helper.setOnClickListener(R.id.ll_con, v -> {
                    // The fresh timestamp is set before beginSearch so the merge step copies it
                    // onto the matching history entry.
                    item.setTime(System.currentTimeMillis());
                    beginSearch(item);

                });

            }
        };
        rvSearch.setAdapter(historyAdapter);
        rvSearchTips.setLayoutManager(new LinearLayoutManager(context));

        //模糊提示
        tipsAdapter = new CommonRecyclerAdapter<SearchHistoryItems>(context, R.layout.item_seraching_tips, tipsList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, SearchHistoryItems item, int position) {
                TextView tv_item_name = helper.getView(R.id.tv_item_name);
                ConstraintLayout ll_con = helper.getView(R.id.ll_con);
                // Math.min keeps the span inside the text when a suggestion is shorter than the
                // keyword. With keyword "java" (4) and suggestion "ja", only 2 characters are
                // colored; with searchSize 0 nothing is.
                SpannableString spanTitle = new SpannableString(item.getDisplay());//获取标题
                //设置标题前searchSize个字符颜色
                spanTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_green_color)), 0, Math.min(searchSize, spanTitle.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_item_name.setText(spanTitle);
                //setOnclick
                ll_con.setOnClickListener(v -> {
                    item.setTime(System.currentTimeMillis());
                    beginSearch(item);
                });
            }
        };
        rvSearchTips.setAdapter(tipsAdapter);
    }

    private void initListener() {
        etSearch.setOnEditorActionListener((v, actionId, event) -> {                //编辑框的一个搜索动作的回调。
            // Both the search and the next IME actions search with the trimmed text. An empty box
            // still reaches beginSearch, which opens the results but does not add the empty term
            // to history.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT) {
                String editContent = etSearch.getText().toString().trim();
                beginSearch(new SearchHistoryItems(editContent, System.currentTimeMillis()));
                return true;
            }
            return false;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyWord = String.valueOf(s);
                // The clear icon follows the raw text, so whitespace-only input still shows it.
                // Suggestions need a non-blank trimmed keyword, and blank input hides the
                // suggestion list.
                clearEdit.setVisibility(TextUtils.isEmpty(keyWord) ? View.GONE : View.VISIBLE);
                keyWord = keyWord.trim();
                if (!TextUtils.isEmpty(keyWord)) {
                    // Each change sends its own request; replies for a keyword no longer in the
                    // box are dropped in requestTips.
                    requestTips(keyWord);
                } else {
                    rvSearchTips.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        // A missing or empty string hides the header, delete icon and chip list. Otherwise the
        // stored JSON array is parsed and becomes historyList, which beginSearch later merges into
        // and saves.
        String history = userInfo.getString("history", "");
        if (TextUtils.isEmpty(history)) {
            tv1.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            rvSearch.setVisibility(View.GONE);
        } else {
            historyList = JSON.parseArray(history, SearchHistoryItems.class);

            if (historyList.size() > 0) {
                tv1.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
                rvSearch.setVisibility(View.VISIBLE);
            } else {
                tv1.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
                rvSearch.setVisibility(View.GONE);
            }
            // Clearing before addAll keeps the chips equal to the stored list instead of appending
            // to rows from an earlier load.
            historyAdapter.clear();
            historyAdapter.addAll(historyList);
        }
    }

    private void beginSearch(SearchHistoryItems item) {
        AppUtils.hideKeyBoard(this);
        // Entries match by display text. A match takes the new time, keyword and type and breaks
        // out early, so i below the list size means an entry was updated in place.
        int i = 0;
        for (; i < historyList.size(); i++) {
            if (historyList.get(i).getDisplay().equals(item.getDisplay())) {
                historyList.get(i).setTime(item.getTime());
                historyList.get(i).setKeyword(item.getKeyword());
                historyList.get(i).setType(item.getType());
                break;
            }
        }

        // A new term is added only when its display text is not blank, so an empty search still
        // opens results but leaves history as it was.
        if (i >= historyList.size() && !TextUtils.isEmpty(item.getDisplay().trim())) {
            historyList.add(item);
        }

        // Sorting uses SearchHistoryItems' own ordering, and only the first ten entries in that
        // order are committed. With 12 entries, size is 10 and the last two are left out of
        // storage, though they stay in historyList until the screen loads again.
        Collections.sort(historyList);
        int size = historyList.size() <= 10 ? historyList.size() : 10;
        userInfo.edit().putString("history", JSON.toJSONString(historyList.subList(0, size))).commit();
        Intent i1 = new Intent(context, NewSearchCourseActivity.class);
        Bundle bundle = new Bundle();
        // The chosen item is passed as a Serializable under "data" with type "kb". onCreate reads
        // "data" as a string, so a screen that opens this one passes plain text under that key.
        bundle.putSerializable("data", item);
        i1.putExtras(bundle);
        i1.putExtra("type","kb");
        startActivity(i1);
    }


    private void requestTips(String keyword) {
        String url = Constants.GSNewHttpString + "api/V4/Class/KeywordEntries";
        Map map = new HashMap();
        map.put("keyword", keyword);
        GSOkHttpUtil.requestGET(url, map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a string here, so the posted task only handles the text.
                String responseData = response.body().string();
                // Set before parsing on the main thread, so tips and highlight length come from the
                // same response; responses for a keyword no longer in the box are dropped.
                handler.post(() -> {
                    if (!keyword.equals(etSearch.getText().toString().trim())) {
                        return;
                    }
                    searchSize = keyword.length();
                    dealTipsHttpData(responseData);
                });
            }

            @Override
            public void onFailed() {
                // A failed request hides the suggestion list instead of leaving rows from an
                // earlier keyword on screen.
                handler.post(() -> {
                    rvSearchTips.setVisibility(View.GONE);
                });
            }
        });
    }

    private void dealTipsHttpData(String responseData) {
        try {
            // A parse error is caught and printed, and a null result does nothing; both leave the
            // current rows. A data list that is empty or absent clears the adapter and hides the
            // list.
            GSResultDataList list = GSRemoteDataUtil.parseList(responseData, SearchHistoryItems.class);
            if (list != null) {
                handler.post(() -> {
                    ArrayList<SearchHistoryItems> arrayList = (ArrayList<SearchHistoryItems>) list.getListData();
                    tipsAdapter.clear();
                    if (arrayList != null) {
                        tipsAdapter.addAll(arrayList);
                        rvSearchTips.setVisibility(arrayList.size() > 0 ? View.VISIBLE : View.GONE);
                    } else {
                        rvSearchTips.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_delete, R.id.tv_cancle, R.id.clear_edit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_delete) {
            // The left button ("取消") only closes the dialog; the right button ("确认") wipes the
            // history.
            CustomDialogZX dialog = new CustomDialogZX(context, "", "是否要清空搜索记录？", "取消", "确认");
            TextView contentTv = dialog.getContentTv();
            contentTv.setTextColor(Color.parseColor("#323A43"));
            TextPaint paint = contentTv.getPaint();
            paint.setStrokeWidth(2);
            dialog.dialogShow();
            dialog.setOnBtnClickListener(new CustomDialogZX.OnBtnClickListener() {
                @Override
                public void onRightClick() {
                    // The stored string is emptied first, so initData takes its empty branch and
                    // hides the header, delete icon and chip list.
                    userInfo.edit().putString("history", "").commit();
                    historyList.clear();
                    initData();
                    dialog.dialogDismiss();

                }

                @Override
                public void onLeftClick() {
                    dialog.dialogDismiss();
                }
            });
        } else if (view.getId() == R.id.tv_cancle) {
            finish();
            AppUtils.hideKeyBoard(this);
        } else if (view.getId() == R.id.clear_edit) {
            // Setting empty text fires the watcher, which hides both the clear icon and the
            // suggestion list.
            etSearch.setText("");
        }
    }


}
