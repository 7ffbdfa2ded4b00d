/*
 * Shows a two-column waterfall of picture cards that loads a page of items in the background and
 * decodes their images, and it keeps bitmaps in memory only for cards near the viewport. initUI
 * sizes the columns and prepares the per-column bookkeeping arrays, then InitLayout builds the
 * columns and requests page 0. ContentTask parses the JSON list and hands each entry to
 * FinalBitmap. Each decoded image comes back through onLoadComplete, which places the card in the
 * shortest column and records where its bottom edge sits. The scroll listener reads those bottom
 * edges to reload or recycle bitmaps. Four filter labels open selection popups, and a shared
 * dismiss listener restores the label's selected state.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.dialog.PopupWindowForSelect;
import com.zalverix.sport.android.waterfall.DuitangInfo;
import com.zalverix.sport.android.waterfall.FinalBitmap;
import com.zalverix.sport.android.waterfall.FlowView;
import com.zalverix.sport.android.waterfall.Helper;
import com.zalverix.sport.android.waterfall.TryPullToRefreshScrollView;
import com.zalverix.sport.android.waterfall.TryRefreshableView;
import com.gdswww.library.activity.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHuodongWaterFall extends BaseActivity implements View.OnClickListener,FinalBitmap.ImageLoadCompleteListener{
    protected static final String TAG = "MainActivity";
    private Display display;
    // 流布局主视图
    private LinearLayout waterfall_container;
    // 流布局子块
    private ArrayList<LinearLayout> waterfall_items;
    // 相关变量
    private int item_width;
    /**
     * Running total of the measured card heights in each column, used to pick the shortest column
     * for the next card.
     */
    private int[] column_height;
    private FinalBitmap fb;
    private int column_count = 2; // 显示列数
    private int page_count = 30;
    private int current_page = 0;// 当前的页数
    private TryPullToRefreshScrollView waterfall_scroll;// 可滚动视图
    /**
     * One map per column from child index to that child's bottom y offset within the column; the
     * scroll listener compares these values against the scroll position.
     */
    private HashMap<Integer, Integer>[] pin_mark = null;// 位置标记，记录每个小块的底部位置
    /**
     * Per column: lineIndex is the index of the last child (-1 while empty), and bottomIndex and
     * topIndex bound the children whose bitmaps are currently kept loaded.
     */
    private int[] lineIndex, bottomIndex, topIndex;
    int scroll_height;// 滚动视图高度
    private View firstView;// 记录位置用的
    private TryRefreshableView rv;
    private static final int DOWNREFRESH = 1;
    private static final int UPREFRESH = 2;
    private int refreshType = UPREFRESH;
    /**
     * This first instance is never executed, so its status is PENDING and the first
     * AddItemToContainer call is not blocked by it.
     */
    ContentTask task = new ContentTask(this);

    ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>(); // 容器
    private Context context;
    TextView tv_project,tv_location,tv_date,tv_price;
    private List<String> huodongList = new ArrayList<>();
    private List<String> weizhiList = new ArrayList<>();
    private List<String> riqiList = new ArrayList<>();
    private List<String> feiyongList = new ArrayList<>();
    private PopupWindow pophuodong,popweizhi,popriqi,popfeiyong;
    private PopDismissListener popListener = new PopDismissListener();
    /**
     * currentLoadCount counts images delivered for the current batch and totalDataCount is the
     * batch size; a new page is only requested once the first reaches the second.
     */
    private int currentLoadCount = 0,totalDataCount = 0;

    @Override
    public void initUI() {
        // Makes the VM log and then kill the process when an SQLite object or closable object is
        // leaked.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());
        setContentView(R.layout.activity_huodong_waterfall);
        tv_project = (TextView) findViewById(R.id.tv_project);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_price = (TextView) findViewById(R.id.tv_price);

        // initItem must run before the popups are built because it fills the lists they display;
        // it also reads entry 0 of each array, so every array needs at least one item.
        initItem();
        initPopWindowForHuodong();
        initPopWindowForweizhi();
        initPopWindowForriqi();
        initPopWindowForfeiyong();
        tv_project.setOnClickListener(new QueryByConditions());
        tv_location.setOnClickListener(new QueryByConditions());
        tv_date.setOnClickListener(new QueryByConditions());
        tv_price.setOnClickListener(new QueryByConditions());

        // 获取屏幕支持的大小
        display = getWindowManager().getDefaultDisplay();
        // Column width is the screen width split by column count plus 2 px. For example, 1080 px
        // wide with 2 columns gives 1080 / 2 + 2 = 542.
        item_width = display.getWidth() / column_count + 2;
        column_height = new int[column_count];
        context = this;
        pin_mark = new HashMap[column_count];
        fb = new FinalBitmap(this).init();
        fb.setCompleteListener(this);
        lineIndex = new int[column_count];
        bottomIndex = new int[column_count];
        topIndex = new int[column_count];

        for (int i = 0; i < column_count; i++) {

            // Start at -1 so that the first card added to a column gets index 0 after the
            // increment in onLoadComplete; topIndex keeps its default of 0.
            lineIndex[i] = -1;
            bottomIndex[i] = -1;
            pin_mark[i] = new HashMap<Integer, Integer>();

        }
        // Runs last because the column views it builds use item_width, and the first page request
        // it sends relies on the arrays above already existing.
        InitLayout();
    }
    private void InitLayout() {
        waterfall_scroll = (TryPullToRefreshScrollView) this
                .findViewById(R.id.waterfall_scroll);

        rv = (TryRefreshableView) findViewById(R.id.trymyRV);
        rv.sv = waterfall_scroll;
        rv.setRefreshListener(new TryRefreshableView.RefreshListener() {
            @Override
            public void onDownRefresh() {
                // Only reacts when the refresh view reports state 0; DOWNREFRESH makes
                // onLoadComplete insert the new cards at the top of their columns.
                if (rv.mRefreshState == 0) {
                    firstView = waterfall_items.get(0).getChildAt(0);
                    refreshType = DOWNREFRESH;
                    AddItemToContainer(++current_page, page_count);
                }
            }
        });
        rv.setOnBottomListener(new TryRefreshableView.OnBottomListener() {
            @Override
            public void onBottom() {
                // Any state other than 4 allows a bottom load; UPREFRESH makes the new cards
                // append below the existing ones.
                if (rv.mRefreshState != 4) {
                    refreshType = UPREFRESH;
                    AddItemToContainer(++current_page, page_count);
                }
            }
        });

        waterfall_scroll
                .setOnScrollListener(new TryPullToRefreshScrollView.OnScrollListener() {

                    @Override
                    public void onAutoScroll(int l, int t, int oldl, int oldt) {

                        int tempIndex;
                        if (pin_mark.length > 0){
                            scroll_height = waterfall_scroll.getMeasuredHeight();
                            if (t > oldt) {
                                // Scrolling down past three screen heights, each column moves its
                                // window by at most one card per event. A card is reloaded once
                                // its bottom is within three screens below t, and the top card is
                                // recycled once its bottom is more than two screens above t. For
                                // example, with a height of 800 and t = 3000, bottoms up to 5400
                                // are loaded and bottoms below 1400 are freed.
                                if (t > scroll_height * 3) {
                                    for (int i = 0; i < column_count; i++) {
                                        LinearLayout itemParent = waterfall_items.get(i);
                                        if (pin_mark[i].get(Math.min(bottomIndex[i] + 1,lineIndex[i])) <= scroll_height * 3 + t) {
                                            tempIndex = Math.min(bottomIndex[i] + 1,lineIndex[i]);
                                            View view = itemParent.getChildAt(tempIndex);
                                            if (view != null) {
                                                FlowView fv = (FlowView) view.findViewById(R.id.news_pic);
                                                // Only requests a decode if the bitmap was recycled
                                                // earlier and the card still has an address to load
                                                // from.
                                                if (fv.bitmap == null && !TextUtils.isEmpty(fv.get_url())) {
                                                    fb.reload(fv.get_url(), fv);
                                                }
                                                bottomIndex[i] = Math.min(bottomIndex[i] + 1, lineIndex[i]);
                                            }
                                        }

                                        if (pin_mark[i].get(topIndex[i]) < t
                                                - scroll_height * 2) {
                                            tempIndex = topIndex[i];
                                            topIndex[i]++;
                                            FlowView fv = (FlowView) itemParent.getChildAt(tempIndex)
                                                    .findViewById(R.id.news_pic);
                                            fv.recycle();

                                        }
                                    }
                                }
                            } else {
                                // Scrolling up does the mirror image: it frees the bottom card
                                // once it falls more than three screens below t, and it reloads
                                // the card above topIndex once its bottom is within two screens
                                // above t.
                                if (t > scroll_height * 3 || t < oldt) {
                                    for (int i = 0; i < column_count; i++) {
                                        // An empty column has no children to reload or recycle.
                                        if (lineIndex[i] < 0) {
                                            continue;
                                        }
                                        LinearLayout itemParent = waterfall_items
                                                .get(i);
                                        if (t > scroll_height * 3 && pin_mark[i].get(bottomIndex[i]) > scroll_height
                                                * 3 + t) {
                                            FlowView fv = (FlowView) itemParent
                                                    .getChildAt(bottomIndex[i])
                                                    .findViewById(R.id.news_pic);
                                            fv.recycle();

                                            bottomIndex[i]--;

                                        }
                                        if (pin_mark[i].get(Math.max(
                                                topIndex[i] - 1, 0)) >= t - scroll_height * 2) {
                                            // The index is floored at 0 so that the first card is
                                            // rechecked rather than a negative child being read.
                                            tempIndex = Math.max(topIndex[i] - 1, 0);
                                            View view = itemParent.getChildAt(tempIndex);
                                            FlowView fv = (FlowView) view.findViewById(R.id.news_pic);
                                            if (fv.bitmap == null && !TextUtils.isEmpty(fv.get_url())) {
                                                fb.reload(fv.get_url(), fv);
                                            }
                                            topIndex[i] = Math.max(topIndex[i] - 1, 0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
        waterfall_container = (LinearLayout) this.findViewById(R.id.waterfall_container);
        waterfall_items = new ArrayList<LinearLayout>();
        for (int i = 0; i < column_count; ++i) {
            // 生成分栏
            LinearLayout itemLayout = new LinearLayout(this);
            LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(item_width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 2 px side padding matches the extra 2 px that was added to item_width for each
            // column.
            itemLayout.setPadding(2, 0, 2, 2);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setLayoutParams(itemParam);
            waterfall_items.add(itemLayout);
            waterfall_container.addView(itemLayout);
        }
        AddItemToContainer(current_page, page_count);
    }

    /**
     * 获取数据
     */
    private void AddItemToContainer(int pageindex, int pagecount) {
        // Blocks overlapping requests: a new page starts only when no task is running and every
        // image from the previous batch has arrived. Both counters start at 0, so the first call
        // goes through.
        if (task.getStatus() != AsyncTask.Status.RUNNING && currentLoadCount >= totalDataCount) {
            currentLoadCount = 0;
            String url = "http://www.duitang.com/album/1733789/masn/p/" + pageindex + "/24/";
            // A fresh task is created because an AsyncTask instance can be executed only once.
            task = new ContentTask(this);
            task.execute(url);
        }
    }

    /**
     * 取出列表高度的最小值
     */
    private int GetMinValue(int[] arr) {
        // Returns the index of the smallest value, and ties keep the lower index because the
        // comparison is strict. For example, [300, 200] gives 1 and [200, 200] gives 0. An empty
        // array returns 0.
        int m = 0;
        int length = arr.length;
        for (int i = 0; i < length; ++i) {
            if (arr[i] < arr[m]) {
                m = i;
            }
        }
        return m;
    }

    /**
     *    FinalBitmap  回调
     */
    @Override
    public synchronized void onLoadComplete(Bitmap bitmap, DuitangInfo duitang) {

        // Synchronized so that the count and the column bookkeeping below are updated one image at
        // a time; once the whole batch has arrived, the refresh indicator is closed.
        currentLoadCount++;
        if (currentLoadCount >= totalDataCount) {
            rv.finishRefresh();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.infos_list, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(item_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        TextView text = (TextView) view.findViewById(R.id.number);
        TextView titles = (TextView) view.findViewById(R.id.title);
        FlowView picv = (FlowView) view.findViewById(R.id.news_pic);
        TextView baoming = (TextView) view.findViewById(R.id.baoming);
        baoming.setOnClickListener(this);

        // Scales the image to the column width while keeping its aspect ratio, using integer
        // division. For example, a 400×600 bitmap at width 542 gives 600 * 542 / 400 = 813.
        int layoutheight = bitmap.getHeight() * item_width / bitmap.getWidth();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(item_width, layoutheight);
        picv.set_url(duitang.getPicimage());
        picv.setLayoutParams(layoutParams);
        // 设置ImageView对象相关属性
        picv.setImageBitmap(bitmap);
        titles.setText("羽毛球-打比赛");
        text.setText("10/23");

        // Measures the whole card at the exact column width with an unspecified height, so that
        // the recorded height also includes the text rows and not just the image.
        int MeasuredWidth = View.MeasureSpec.makeMeasureSpec(item_width, View.MeasureSpec.EXACTLY);
        view.measure(MeasuredWidth, 0);
        int imageHeigt = view.getMeasuredHeight();
        // 获取需要添加到的那一列
        int column_index = GetMinValue(column_height);
        picv.setColumnIndex(column_index);
        // After the increment, lineIndex is the new card's child index, so the first card in a
        // column gets index 0.
        lineIndex[column_index]++;
        column_height[column_index] += imageHeigt;

        HashMap<Integer, Integer> columnPin = pin_mark[column_index];
        if (refreshType != UPREFRESH) {
            // For a prepend, every existing bottom shifts down by the new card's height, walking
            // from the last index so each old value is read before it is overwritten. For example,
            // {0:300, 1:700} plus a 200 px card becomes {0:200, 1:500, 2:900}.
            for (int i = lineIndex[column_index] - 1; i >= 0; --i) {
                columnPin.put(i + 1, columnPin.get(i) + imageHeigt);
            }
            columnPin.put(0, imageHeigt);
            waterfall_items.get(column_index).addView(view,0);
        } else {
            // For an append, the new card's bottom is the column's updated total height. For
            // example, a 300 px column plus a 400 px card records index 1 → 700.
            columnPin.put(lineIndex[column_index],column_height[column_index]);
            waterfall_items.get(column_index).addView(view);
        }
        // The newest card counts as loaded, so the bottom of the loaded window moves to the last
        // index.
        bottomIndex[column_index] = lineIndex[column_index];

    }
    @Override
    public void regUIEvent() {
    }
    @Override
    public void undateUI(Message message) {

    }

    private class ContentTask extends
            AsyncTask<String, Integer, List<DuitangInfo>> {

        private Context mContext;

        public ContentTask(Context context) {
            mContext = context;
        }

        @Override
        protected List<DuitangInfo> doInBackground(String... params) {
            List<DuitangInfo> newsInfo = null;
            try {
                // A network failure inside parsing returns null instead of a list.
                newsInfo = parseNewsJSON(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return newsInfo;
        }

        @Override
        protected void onPostExecute(List<DuitangInfo> newsInfo) {
            if (newsInfo == null || newsInfo.size() <= 0) {
                totalDataCount = 0;
            }
            // The batch size set here is what onLoadComplete counts up to; each display call later
            // delivers its image through the onLoadComplete callback.
            totalDataCount = newsInfo.size();
            for (final DuitangInfo duitangInfo : newsInfo) {
                fb.display(duitangInfo);
            }
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * 解析JSON数据
         */
        public List<DuitangInfo> parseNewsJSON(String url) throws IOException {
            List<DuitangInfo> duitangs = new ArrayList<DuitangInfo>();

            String json = "";
            // Without a connection json stays empty, so constructing the JSONObject below throws
            // and the method returns an empty list.
            if (Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    return duitangs;
                }
            }
            if (json != null) {
                try {
                    JSONObject newsObject = new JSONObject(json);
                    // Entries are read from the "blogs" array inside the "data" object; a missing
                    // key throws JSONException, which is caught below.
                    JSONArray albumsArray = newsObject.getJSONObject("data").getJSONArray("blogs");

                    JSONObject newsInfoLeftObject;
                    DuitangInfo newsInfo1;

                    for (int i = 0; i < albumsArray.length(); i++) {
                        newsInfoLeftObject = albumsArray.getJSONObject(i);
                        newsInfo1 = new DuitangInfo();
                        // A JSON null becomes an empty string, so the setters never receive null
                        // from these fields.
                        newsInfo1
                                .setTitle(newsInfoLeftObject.isNull("albid") ? ""
                                        : newsInfoLeftObject.getString("albid"));

                        newsInfo1
                                .setPicimage(newsInfoLeftObject.isNull("isrc") ? ""
                                        : newsInfoLeftObject.getString("isrc"));

                        newsInfo1
                                .setPeopleaddress(newsInfoLeftObject.isNull("msg") ? ""
                                        : newsInfoLeftObject.getString("msg"));

                        duitangs.add(newsInfo1);
                    }
                } catch (JSONException e) {
                    // If parsing fails partway, the items parsed before the failure are still
                    // returned.
                    e.printStackTrace();
                }
            }

            return duitangs;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The sign-up view inside each card registers this activity as its click listener in
            // onLoadComplete.
            case R.id.baoming:
                startActivityByClass(ActivityHuodongDetail.class);
                break;
        }

    }

    private void initPopWindowForHuodong()
    {
        // The popup shows the project list; choosing an entry copies its text onto the matching
        // label and then dismisses, which triggers the shared dismiss listener.
        pophuodong = new PopupWindowForSelect(this, huodongList, "1", new PopupWindowForSelect.OnItemClick() {
            @Override
            public void onClick(int position, String text) {
                tv_project.setText(huodongList.get(position));
                switch (position) {
                    case 1:
                        break;
                    default:
                        break;
                }
                pophuodong.dismiss();
            }
        });
        // All four popups share one dismiss listener, which acts on whichever label was clicked
        // last.
        pophuodong.setOnDismissListener(popListener);
    }
    private void initPopWindowForweizhi()
    {
        popweizhi = new PopupWindowForSelect(this, weizhiList, "0", new PopupWindowForSelect.OnItemClick() {
            @Override
            public void onClick(int position, String text) {
                tv_location.setText(weizhiList.get(position));
                switch (position) {
                    case 1:
                        break;
                    default:
                        break;
                }
                popweizhi.dismiss();
            }
        });
        popweizhi.setOnDismissListener(popListener);
    }
    private void initPopWindowForriqi()
    {
        popriqi = new PopupWindowForSelect(this, riqiList, "0", new PopupWindowForSelect.OnItemClick() {
            @Override
            public void onClick(int position, String text) {
                tv_date.setText(riqiList.get(position));
                switch (position) {
                    case 1:
                        break;
                    default:
                        break;
                }
                popriqi.dismiss();
            }
        });
        popriqi.setOnDismissListener(popListener);
    }
    private void initPopWindowForfeiyong()
    {
        popfeiyong = new PopupWindowForSelect(this, feiyongList, "0", new PopupWindowForSelect.OnItemClick() {
            @Override
            public void onClick(int position, String text) {
                tv_price.setText(feiyongList.get(position));
                switch (position) {
                    case 1:
                        break;
                    default:
                        break;
                }
                popfeiyong.dismiss();
            }
        });
        popfeiyong.setOnDismissListener(popListener);
    }
    /**
     * Opens the search screen; the View parameter is not used.
     */
    public void srarch(View view)
    {
        startActivityByClass(ActivitySearch.class);
    }

    private void initItem(){

        String[] items = getResources().getStringArray(R.array.conditons_xiangmu);
        for (int i = 0; i < items.length; i++) {
            huodongList.add(items[i]);
        }
        tv_project.setText(huodongList.get(0));

        items = getResources().getStringArray(R.array.juli);
        for (int i = 0; i < items.length; i++) {
            weizhiList.add(items[i]);
        }
        tv_location.setText(weizhiList.get(0));

        items = getResources().getStringArray(R.array.riqi);
        for (int i = 0; i < items.length; i++) {
            riqiList.add(items[i]);
        }
        tv_date.setText(riqiList.get(0));

        items = getResources().getStringArray(R.array.feiyong);
        for (int i = 0; i < items.length; i++) {
            feiyongList.add(items[i]);
        }
        tv_price.setText(feiyongList.get(0));
    }

    /**
     * Holds the label that opened the current popup and flips its selected state back when that
     * popup closes, undoing the toggle made when the label was clicked.
     */
    private class PopDismissListener implements PopupWindow.OnDismissListener
    {
        private View v;
        public void setView(View view)
        {
            this.v = view;
        }
        @Override
        public void onDismiss() {
            if(v != null)
            {
                v.setSelected(!v.isSelected());
            }
        }
    }
    /**
     * 按条件查询
     */
    private class QueryByConditions implements View.OnClickListener
    {
        //每个选项的监听
        @Override
        public void onClick(View view)
        {
            // Toggles the label to its selected state and records it, so the dismiss listener can
            // toggle it back; the popup is then anchored 1 px below the label.
            view.setSelected(!view.isSelected());
            popListener.setView(view);
            switch (view.getId())
            {
                case R.id.tv_project:
                    if (pophuodong != null) {
                        pophuodong.showAsDropDown(view, 0, 1);
                    }
                    break;
                case R.id.tv_location:
                    if (popweizhi != null) {
                        popweizhi.showAsDropDown(view, 0, 1);
                    }
                    break;
                case R.id.tv_date:
                    if (popriqi != null) {
                        popriqi.showAsDropDown(view, 0, 1);
                    }
                    break;
                case R.id.tv_price:
                    if (popfeiyong != null) {
                        popfeiyong.showAsDropDown(view, 0, 1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
