/*
 * Lets the user pick a country and its dialing code from a sectioned, searchable list, and hands
 * the choice back to the caller through setResult. onCreate binds the views and reads the request
 * code and current selection from the "bundle" extra. initializeAdapter then builds one flat list
 * of section headers and country rows from string-array resources and shows it through
 * SimpleAdapter. Typing in the search field rebuilds the adapter's list with only the matching
 * rows, and the letter strip jumps to a section through sectionIndexer. Backing out or tapping a
 * row finishes the activity with the request code as the result code.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.custom.LetterListView;
import com.lanredor.academy.fork.custom.PinnedSectionListView;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.adapter.CommenAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountrySectionListActivity extends Activity {

    /**
     * Comes from the bundle's "code" entry, defaulting to 110. Both goBack methods reuse it as the
     * result code, so the caller has to check this value rather than RESULT_OK.
     */
    private int mCurrentRequestCode;

    /**
     * These keys are used both to read the incoming bundle and to put the chosen values on the
     * result Intent.
     */
    public static final String AreaCode = "AreaCode";
    public static final String CountryName = "CountryName";

    @InjectView(R.id.country_section_listview)
    PinnedSectionListView country_section_listview;
    @InjectView(R.id.letter_listview)
    LetterListView letter_listview;
    @InjectView(R.id.search_country_et)
    EditText search_country_et;
    @InjectView(R.id.back_iv)
    ImageView back_iv;
    @InjectView(R.id.clear_text_iv)
    ImageView clear_text_iv;
    /**
     * Assigned only in initOverlay, which adds it as its own window; OverlayThread hides it.
     */
    TextView country_overlay_tv;

    /**
     * The selection passed in by the caller. goBack() returns these values unchanged when the user
     * leaves without tapping a row.
     */
    public String mCountryName, mAreaCode;
    /**
     * Maps each section title to its header's position in the full, unfiltered list. It is filled
     * once in initializeAdapter and is not changed by filtering.
     */
    Map<String, Integer> sectionIndexer = new HashMap<>();

    @Override
    protected void onRestart() {
        super.onRestart();
        // The tints set here differ from the ones setColorFilter applies on stop. Index 0 of
        // getCompoundDrawables is the field's left drawable.
        ColorFilterUtil.drawableClearColorFilter(back_iv);
        ColorFilterUtil.setDrawableColorFilterLightgray(clear_text_iv);
        ColorFilterUtil.setDrawable(search_country_et.getCompoundDrawables()[0],
                -1, -3355444);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        // Must run before the next two calls, because both use the injected view fields.
        ButterKnife.inject(this);
        // Runs before initializeAdapter so the request code and the incoming selection are set
        // before any row can be tapped.
        getIntentData();
        initializeAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationClickReceiver.clearNotification(this);
        // Analytics page tracking. It is paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart(CountrySectionListActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(CountrySectionListActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setColorFilter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.Watch(this);
    }

    /**
     * Applies the default tints. It is called on first setup from initializeAdapter and again on
     * every onStop.
     */
    private void setColorFilter() {
        ColorFilterUtil.drawableClearColorFilter(back_iv);
        ColorFilterUtil.setDrawableColorFilterGray(clear_text_iv);
        ColorFilterUtil.setDrawable(search_country_et.getCompoundDrawables()[0],
                -1, -6710887);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // When the intent is usable, every value is read from its "bundle" extra. A missing "code"
        // entry falls back to 110.
        if (TextUtil.isValidate(intent)) {
            Bundle bundle = intent.getBundleExtra("bundle");
            mCurrentRequestCode = bundle.getInt("code", 110);
            mCountryName = bundle.getString(CountryName);
            mAreaCode = bundle.getString(AreaCode);
        }
    }

    @SuppressLint("NewApi")
    private void initializeAdapter() {
        setColorFilter();
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        FontsUtil.applyARegularFont(this, search_country_et);
        final List<Item> itemList = new ArrayList<>();
        String[] letters = getResources().getStringArray(R.array.letter);
        // countrys[k] holds the entries for letters[k], with the hashtag group first and then a to
        // z. The letter array must keep the same order and have no more than these 27 groups, or
        // indexing countrys goes out of bounds.
        String[][] countrys = {getResources().getStringArray(R.array.hashtag), getResources().getStringArray(R.array.a_letter),
                getResources().getStringArray(R.array.b_letter), getResources().getStringArray(R.array.c_letter), getResources().getStringArray(R.array.d_letter),
                getResources().getStringArray(R.array.e_letter), getResources().getStringArray(R.array.f_letter), getResources().getStringArray(R.array.g_letter),
                getResources().getStringArray(R.array.h_letter), getResources().getStringArray(R.array.i_letter), getResources().getStringArray(R.array.j_letter),
                getResources().getStringArray(R.array.k_letter), getResources().getStringArray(R.array.l_letter), getResources().getStringArray(R.array.m_letter),
                getResources().getStringArray(R.array.n_letter), getResources().getStringArray(R.array.o_letter), getResources().getStringArray(R.array.p_letter),
                getResources().getStringArray(R.array.q_letter), getResources().getStringArray(R.array.r_letter), getResources().getStringArray(R.array.s_letter),
                getResources().getStringArray(R.array.t_letter), getResources().getStringArray(R.array.u_letter), getResources().getStringArray(R.array.v_letter),
                getResources().getStringArray(R.array.w_letter), getResources().getStringArray(R.array.x_letter), getResources().getStringArray(R.array.y_letter),
                getResources().getStringArray(R.array.z_letter)};
        int sectionsNumber = letters.length;
        char type;
        // running position in the list, counting section headers and countries
        int previousSectionPosition;
        // previousSectionPosition counts headers and rows together. Example: two "#" entries and
        // three "A" entries give header # at 0, rows at 1 and 2, header A at 3, and sectionIndexer
        // {#=0, A=3}.
        for (previousSectionPosition = 0, type = 0; type < sectionsNumber; ++type) {
            String title = letters[type];
            int countryLength = countrys[type].length;
            for (int i = 0; i < countryLength; i++) {
                // Each entry must contain a '+' with the dialing code after it. For example,
                // "Name+123" splits into name "Name" and code "123"; an entry without '+' makes
                // country[1] throw.
                String[] country = countrys[type][i].split("\\+");
                String countryName = country[0];
                String code = country[1];
                // A header is added only before a section's first entry. An empty resource array
                // therefore gets no header and no sectionIndexer entry.
                if (i == 0) {
                    sectionIndexer.put(title, previousSectionPosition);
                    previousSectionPosition += 1;
                    Item section = new Item(Item.SECTION, title, false);
                    // Stores the index into letters. The search filter uses it to recreate the
                    // right header above matches.
                    section.sectionPosition = type;
                    itemList.add(section);
                }
                previousSectionPosition++;
                boolean isFooter = false;
                // The last row of each section is marked as footer so the adapter hides its
                // divider line.
                if (i == countryLength - 1) {
                    isFooter = true;
                }
                Item item = new Item(Item.ITEM, countryName, isFooter);
                item.number = code;
                item.sectionPosition = type;
                itemList.add(item);
            }
        }
        letter_listview.setOnTouchingLetterChangedListener(new LetterListViewListener());
        // itemList stays the full list. The filter below clears and refills allItemList and then
        // calls notifyDataSetChanged.
        final List<Item> allItemList = new ArrayList<>();
        allItemList.addAll(itemList);
        final SimpleAdapter adapter = new SimpleAdapter(this, allItemList);
        country_section_listview.setAdapter(adapter);
        country_section_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the user starts dragging the list, the keyboard and cursor are hidden. The
                // letter strip and its 20 dp right margin come back only when the two lists have
                // equal sizes, meaning no filter has removed rows.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    InputMethodManagerUtil.hideSoftInput(CountrySectionListActivity.this);
                    ViewUtil.setCursorVisible(search_country_et, false);
                    if (allItemList.size() == itemList.size()) {
                        letter_listview.setVisibility(View.VISIBLE);
                        ((RelativeLayout.LayoutParams) country_section_listview.getLayoutParams()).rightMargin = DensityUtil.dip2px(20.0F);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        clear_text_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged with start 0 and count 0, which restores
                // the full list.
                search_country_et.setText("");
                clear_text_iv.setVisibility(View.GONE);
            }
        });
        search_country_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This holds whenever text is removed from position 0 with nothing inserted, such
                // as clearing "ab" (start 0, before 2, count 0). If text remains, afterTextChanged
                // runs next and filters again.
                if (start + count == 0) {
                    clear_text_iv.setVisibility(View.GONE);
                    allItemList.clear();
                    allItemList.addAll(itemList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is left to onTextChanged; only non-empty text rebuilds the list here.
                if (editable.length() > 0) {
                    clear_text_iv.setVisibility(View.VISIBLE);
                    Map<String, Integer> sectionMap = new HashMap<>();
                    allItemList.clear();
                    int size = itemList.size();
                    for (int i = 0; i < size; i++) {
                        Item item = itemList.get(i);
                        // Case-insensitive substring match. Names of one character are skipped,
                        // which keeps one-letter section headers out of the matches.
                        if (item.name.toLowerCase().contains(editable.toString().toLowerCase()) && item.name.length() > 1) {
                            int currentSectionPosition = item.sectionPosition;
                            // itemList is grouped by section, so this check adds each section's
                            // header once, just before its first match. For example, two matches
                            // under B give one B header followed by both rows.
                            if (!sectionMap.containsValue(currentSectionPosition)) {
                                String title = letters[currentSectionPosition];
                                sectionMap.put(title, currentSectionPosition);
                                Item section = new Item(Item.SECTION, title, false);
                                allItemList.add(section);
                            }
                            allItemList.add(item);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        Handler handler = new Handler();
        OverlayThread overlayThread = new OverlayThread();
    }

    @OnClick(R.id.back_iv)
    void back_iv_click(View view) {
        goBack();
    }

    @OnTouch(R.id.search_country_et)
    boolean search_country_et_touch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                letter_listview.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) country_section_listview.getLayoutParams()).rightMargin = 0;
                ViewUtil.setCursorVisible(search_country_et, true);
                break;
        }
        return false;
    }

    /**
     * A Runnable that hides the overlay view; it touches a view, so it must run on the main
     * thread.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            country_overlay_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the overlay with no parent and adds it directly to the WindowManager as an
     * application window. The not-focusable and not-touchable flags let it float over the activity
     * without taking input. It starts INVISIBLE.
     */
    private void initOverlay() {
        country_overlay_tv = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.component_country_overlay, null);
        country_overlay_tv.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(country_overlay_tv, lp);
    }

    private class LetterListViewListener implements
            LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no section have no entry, so the null check avoids unboxing null.
            if (sectionIndexer.get(s) != null) {
                int position = sectionIndexer.get(s);
                country_section_listview.setSelection(position);
            }
        }
    }

    /**
     * One class serves as both section header and country row. type doubles as the adapter's view
     * type, so ITEM and SECTION must stay within 0 and 1.
     */
    static class Item {
        public static final int ITEM = 0;
        public static final int SECTION = 1;

        public final int type;
        public final String name;
        public int sectionPosition;
        /**
         * The dialing code without a prefix; the adapter prepends SpannedUtil.Plus when showing
         * it.
         */
        public String number;
        public boolean isFooter;

        public Item(int type, String name, boolean isFooter) {
            this.type = type;
            this.name = name;
            this.isFooter = isFooter;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set and finish is called before the key event is passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the selection the caller passed in, unchanged.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.putExtra(CountryName, mCountryName);
        intent.putExtra(AreaCode, mAreaCode);
        setResult(mCurrentRequestCode, intent);
        finish();
        overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
    }

    /**
     * Returns the tapped row's name and code. Both goBack methods use the same result code and
     * closing animation.
     */
    private void goBack(String countryName, String areaCode) {
        Intent intent = new Intent();
        intent.putExtra(CountryName, countryName);
        intent.putExtra(AreaCode, areaCode);
        setResult(mCurrentRequestCode, intent);
        finish();
        overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
    }

    class SimpleAdapter extends CommenAdapter<Item> implements PinnedSectionListView.PinnedSectionListAdapter {

        public SimpleAdapter(Context context, List<Item> list) {
            super(context, list);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Item item = getList().get(position);
            View view;
            if (item.type == Item.SECTION) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_section_header, parent, false);
                ((TextView) view).setText(item.toString());
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_country, parent, false);
                AMediumTextView name = (AMediumTextView) view.findViewById(R.id.name);
                ARegularTextView number_artv = (ARegularTextView) view.findViewById(R.id.number_artv);
                FontsUtil.applyAMediumFont(getContext(), name);
                FontsUtil.applyARegularFont(getContext(), number_artv);
                name.setText(item.name);
                number_artv.setText(SpannedUtil.Plus + item.number);
                View line_view = view.findViewById(R.id.line_view);
                // Footer rows, the last in their section, hide the divider line; other rows show
                // it.
                if(item.isFooter){
                    line_view.setVisibility(View.GONE);
                }else{
                    line_view.setVisibility(View.VISIBLE);
                }
                // The listener captures this row's final item, so a tap returns that row's name
                // and code.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack(item.name, item.number);
                    }
                });
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, Item.ITEM (0) and Item.SECTION (1). getItemViewType returns
            // Item.type directly, so the values must stay in that range.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getList().get(position).type;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // PinnedSectionListView keeps the current section header pinned at the top while its
            // rows scroll.
            return viewType == Item.SECTION;
        }
    }

}
