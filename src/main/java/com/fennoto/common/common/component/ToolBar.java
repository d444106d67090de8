/*
 * Paints a title bar or tab bar straight onto the canvas, with the layout chosen by an integer
 * style. Style 0 is a header with an icon, an optional right button, a title, tip lines and
 * optional previous/next arrows. Style 1 is a row of image tabs with text labels, and style 2 is a
 * row of text tabs with an underlined selection. Setters store state and mostly request a redraw.
 * onDraw works out the layout again from the current drawing rect, attaches the touch listener and
 * records hit regions in fields, which onTouch reads on finger-up to pick the id to report or the
 * menu dialog to show.
 */
package com.fennoto.common.common.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennoto.common.market.BaseActivity;
import com.fennoto.common.market.LoginActivity;
import com.fennoto.common.market.VersionDialog;
import com.fennoto.common.market.service.ServerConfigHelper;

import java.util.ArrayList;

/**
 * Acts as its own touch listener; it is registered from onDraw, not from the constructors.
 */
public class ToolBar extends View implements View.OnTouchListener {

    Context context = null;

    /**
     * Raw list expected to hold only MenuItem2 objects, since drawing and touch code cast every
     * element; for styles 1 and 2 each item's text resource id doubles as the id reported to the
     * listener.
     */
    private ArrayList tabMembers = new ArrayList();
    private OnMenuItemSelectedListener onTabClickListener = null;
    /**
     * String resource id of the title; 0 means unset, and it wins over titleText when both are
     * set.
     */
    private int title;
    private String titleText;
    /**
     * String resource id for the style 0 right-hand button; 0 hides the button, and the same id is
     * reported when the button is tapped.
     */
    private int buttonText;
    /**
     * Layout style: 0 header, 1 image tabs, 2 text tabs; any other value only sets the background
     * and paints.
     */
    private int type;
    private boolean moveEnabled; // 启用移动
    /**
     * Unscaled width of the up-arrow bitmap, used in onTouch as the tap width of both arrows.
     */
    private float buttonWidth;
    private float nextButtonX;
    private float prevButtonX;

    private boolean delayEnabled;
    /**
     * Both widths are set while drawing style 0 and read by onTouch as hit regions; rightAreaWidth
     * keeps its last value if the button is later hidden.
     */
    private float leftAreaWidth = 0;
    private float rightAreaWidth = 0;
    private String bottomTips;

    private Paint mainPaint; // 中间画笔
    private Paint whiteTextPaint; // 白色画笔
    private Paint grayTextPaint; // 灰色画笔

    /**
     * Text resource id of the selected style 2 tab; 0 makes the first tab look selected.
     */
    private int selectedResourceId;

    Resources resources;

    /**
     * Width of the last drawn rect, used for the right-button hit test.
     */
    private int viewWidth;

    /**
     * Programmatic constructor; the listener may be null, in which case listener calls are skipped
     * but the style 0 menu still opens.
     */
    public ToolBar(Context context, int type,
                   OnMenuItemSelectedListener listener) {
        super(context);
        this.onTabClickListener = listener;
        this.context = context;
        resources = context.getResources();

        this.type = type;
        mainPaint = new Paint();
        whiteTextPaint = new Paint();
        grayTextPaint = new Paint();
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setColor(Color.YELLOW);
        mainPaint.setAntiAlias(true);

    }

    /**
     * Inflation constructor: reads the type attribute through resource names looked up at runtime,
     * defaulting to 0; no listener is set, so setmOnTabClickListener must be called for taps to be
     * reported.
     */
    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resources = context.getResources();

        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{ServerConfigHelper.getResourceId(
                resources, "type", "attr")});
        this.type = array.getInt(ServerConfigHelper.getResourceId(resources,
                "toolbarstyle_type", "styleable"), 0);
        array.recycle();

        mainPaint = new Paint();
        whiteTextPaint = new Paint();
        grayTextPaint = new Paint();
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setColor(Color.YELLOW);
        mainPaint.setAntiAlias(true);

    }

    /**
     * 适应文字大小
     *
     * @return 返回所拟合文字大小 <br>
     * 注意 ： 0表示没有可以拟合的文字大小
     */
    private static int fitTextSize(float maxtextWidth, float maxtextHeight,
                                   String text) {
        int size = 0;
        double h = 0;
        double w = 0;
        // A zero limit leaves that dimension unconstrained, and with both zero no search runs and
        // 0 is returned. Otherwise the size grows by one until the measured height or width passes
        // a nonzero limit, then steps back one; if height first exceeds the limit at 18, 17 is
        // returned.
        if (maxtextWidth != 0 || maxtextHeight != 0) {
            do {
                size++;
                Paint p = new Paint();
                p.setTextSize(size);
                p.measureText(text, 0, text.length());
                Paint.FontMetrics fm = p.getFontMetrics();
                h = Math.ceil(fm.descent - fm.ascent);
                w = p.measureText(text, 0, text.length());
                if (maxtextHeight != 0 && maxtextHeight < h) {
                    size--;
                    break;
                }
                if (maxtextWidth != 0 && maxtextWidth < w) {
                    size--;
                    break;
                }
            } while (true);
        }
        return size;
    }

    /**
     * Scales both axes by maxHeight over the source height so the result is maxHeight tall; for
     * example, a 40x80 bitmap with maxHeight 60 gets factor 0.75 and becomes 30x60. A zero
     * maxHeight returns null.
     */
    private static Bitmap scaleBitmap(Bitmap mapSrc, float maxWidth,
                                      float maxHeight) {
        Bitmap image = null;
        if (maxHeight == 0) {
            return null;
        } else {
            // 得到图片的宽，高
            int width = mapSrc.getWidth();
            int height = mapSrc.getHeight();
            // 得到比例
            float scaleX = maxHeight / height;
            float scaleY = maxHeight / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY); // 长和宽放大缩小的比例
            image = Bitmap.createBitmap(mapSrc, 0, 0, width, height, matrix,
                    true);

            mapSrc.isRecycled();

            return image;
        }
    }

    /**
     * Width is the measured advance and height is the font's ceiled ascent-to-descent span, both
     * truncated to int; callers use the width to center text.
     */
    private static Rect measureTextRect(String s, float textSize) {
        Paint p = new Paint(
                Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(textSize);
        p.measureText(s, 0, s.length());
        Paint.FontMetrics fm = p.getFontMetrics();
        double h = Math.ceil(fm.descent - fm.ascent);
        double w = p.measureText(s, 0, s.length());
        Rect rect = new Rect();
        rect.set(0, 0, (int) w, (int) h);
        return rect;
    }

    // 添加标签成员
    public final void addTab(MenuItem2 member) {
        // Tabs are drawn and hit-tested in insertion order; no redraw is requested here.
        this.tabMembers.add(member);
    }

    public String getBottomTips() {
        return bottomTips;
    }

    public int getButtonText() {
        return buttonText;
    }

    public int getTitle() {
        return title;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getType() {
        return type;
    }

    public ArrayList getmTabMembers() {
        return tabMembers;
    }

    private int backgroundResourceId;

    private int backgroundColor; // 背景色

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background stored by the overridden setters is passed to the base class here: a
        // color wins over a resource, and with neither set a drawable looked up by name is used.
        if (backgroundColor != 0) {
            super.setBackgroundColor(backgroundColor);
        } else if (backgroundResourceId != 0) {
            super.setBackgroundResource(backgroundResourceId);
        } else {
            super.setBackgroundResource(ServerConfigHelper.getResourceId(resources,
                    "titlebarbgimg", "drawable"));
        }
        // Because the listener is attached only here, the bar receives no taps until it has been
        // drawn once.
        setOnTouchListener(this);
        Rect rect = new Rect();
        this.getDrawingRect(rect);
        viewWidth = rect.right - rect.left;
        // mid is half the height; all text, icon and margin sizes derive from it.
        float mid = ((rect.bottom - rect.top) >> 1);
        int textSize = 0;
        // Base text size: style 0 fits sample text into half the height and style 1 into four
        // fifths of it, while other styles leave it 0.
        if (type == 0) {
            textSize = fitTextSize(0, mid, "测试");
        } else if (type == 1) {
            textSize = fitTextSize(0, (float) mid / 5 * 4, "测试");
        }

        // A floor of 9 keeps labels readable on very short bars and replaces the 0 left by other
        // styles.
        if (textSize < 9) {
            textSize = 9;
        }

        whiteTextPaint.setTextAlign(Paint.Align.CENTER);
        whiteTextPaint.setTextSize(textSize);
        whiteTextPaint.setColor(Color.WHITE);
        whiteTextPaint.setAntiAlias(true);

        grayTextPaint.setTextAlign(Paint.Align.CENTER);
        grayTextPaint.setTextSize(textSize);
        grayTextPaint.setColor(0xff999999);
        grayTextPaint.setAntiAlias(true);

        float y = (float) mid / 24;
        y = (int) Math.ceil(y);
        int R = 46, G = 46, B = 46;
        for (int n = 0; n < 24; n++) {
            mainPaint.setARGB(255, R, G, B);
            float top = (int) Math.ceil(n * y);
            R--;
            G--;
            B--;
        }

        if (type == 0) {
            mainPaint.setColor(0xff434343);
            canvas.drawLine(rect.left, rect.bottom - 1, rect.right,
                    rect.bottom, mainPaint);
            // offset, a third of mid, is the margin around the icon and the right button; a height
            // of 90 gives mid 45 and offset 15.
            float offset = mid / 3;
            Bitmap bm = BitmapFactory.decodeResource(getResources(),
                    ServerConfigHelper.getResourceId(resources, "icon", "drawable"));
            // The icon is scaled to 2*(mid-offset) tall, 60 in that example, and drawn at (offset,
            // offset); leftAreaWidth adds an offset on each side and becomes the tap zone for the
            // menu or version dialog.
            bm = scaleBitmap(bm, 0, 2 * (mid - offset));
            canvas.drawBitmap(bm, offset, offset, null);

            leftAreaWidth = bm.getWidth() + offset * 2;

            Paint tPaint = new Paint();
            tPaint.setColor(Color.BLACK);
            tPaint.setStrokeWidth(resources.getDimension(ServerConfigHelper.getResourceId(resources,
                    "sp1", "dimen")));
            tPaint.setStyle(Paint.Style.STROKE);

            // 右边区域
            if (this.buttonText != 0) {
                // 半透明区域
                mainPaint.setARGB(37, 255, 255, 255);
                // The right area is a ninth of the width plus four offsets, so width 900 with
                // offset 15 gives 160. The same rounded rect is filled translucent white and then
                // stroked black.
                rightAreaWidth = ((rect.right - rect.left) / 9f) + offset * 4;
                float fs = rect.right - rightAreaWidth;
                canvas.drawRoundRect(new RectF(fs, rect.top + offset, rect.right
                                - offset, rect.bottom - offset), 5, 5, mainPaint);
                canvas.drawRoundRect(new RectF(fs, rect.top + offset, rect.right
                                - offset, rect.bottom - offset), 5, 5, tPaint);

                // 文字
                mainPaint.setColor(0xff999999);
                mainPaint.setTextSize(textSize);
                Paint p = new Paint();
                p.setTextSize(textSize);
                Rect textRect = new Rect();
                p.getTextBounds(resources.getString(buttonText), 0, resources
                                .getString(buttonText).length(), textRect);
                // A baseline at mid plus half the text height centers the label vertically.
                // Horizontally it is centered over the rounded rect, which runs from right minus
                // rightAreaWidth to right minus offset.
                int x = (int) mid + (textRect.height() >> 1);
                int xOffset = textRect.width() / 2;

                canvas.drawText(resources.getString(buttonText), rect.right
                                - (rightAreaWidth + offset) / 2 - xOffset, x, mainPaint);

            }

            // 文字
            if ((ServerConfigHelper.connState == 0)
                    && (ServerConfigHelper.delayMode || this.delayEnabled)) {
                String acityName = BaseActivity.getCurrentActivity().getClass()
                        .getName();
                if ("GTJ".equals(ServerConfigHelper.marketCode)
                        && acityName.indexOf("trade") != -1) {

                } else {
                    mainPaint.setColor(0xff999999);
                    mainPaint.setTextSize(textSize);
                    Paint p = new Paint();
                    p.setTextSize(textSize);

                    Rect textRect = new Rect();
                    p.getTextBounds(resources.getString(ServerConfigHelper.getResourceId(
                            resources, "delay_tips", "string")), 0, resources
                            .getString(ServerConfigHelper.getResourceId(resources,
                                    "delay_tips", "string")).length(),
                            textRect);

                    mainPaint.setColor(Color.RED);
                    // The font is fitted to the gap between the side areas and to a quarter of the
                    // height. The baseline is half the notice's height measured at the base size,
                    // so the text sits near the top edge.
                    float fontSize = fitTextSize(rect.right - rightAreaWidth
                            - leftAreaWidth, mid / 2, resources.getString(ServerConfigHelper.getResourceId(
                            resources, "delay_tips", "string")));

                    mainPaint.setTextSize(fontSize);

                    Rect txtSize = measureTextRect(resources.getString(ServerConfigHelper.getResourceId(
                            resources, "delay_tips", "string")), fontSize);
                    // The start x centers the measured width on the middle of the bar.
                    int fs2 = (rect.right >> 1) - (txtSize.width() >> 1);
                    canvas.drawText(resources.getString(ServerConfigHelper.getResourceId(
                            resources, "delay_tips", "string")), fs2,
                            (textRect.height() >> 1), mainPaint);
                    mainPaint.setColor(Color.WHITE);
                }

            }

            // Bottom tips use the same fit as the delay notice and are drawn in yellow with the
            // baseline half a text height above the bottom; mainPaint is then reset to white.
            if (this.bottomTips != null && bottomTips.length() > 0) {
                Paint p = new Paint();
                p.setTextSize(textSize);

                Rect textRect = new Rect();
                mainPaint.setColor(Color.YELLOW);
                p.getTextBounds(bottomTips, 0, bottomTips.length(), textRect);

                float fontSize = fitTextSize(rect.right - rightAreaWidth
                        - leftAreaWidth, mid / 2, bottomTips);

                mainPaint.setTextSize(fontSize);
                mainPaint
                        .getTextBounds(bottomTips, 0, bottomTips.length(), textRect);

                Rect txtSize = measureTextRect(bottomTips, fontSize);
                int fs2 = (rect.right >> 1) - (txtSize.width() >> 1);
                canvas.drawText(bottomTips, fs2,
                        rect.height() - (textRect.height() >> 1), mainPaint);
                mainPaint.setColor(Color.WHITE);
            }

            // 标题
            if (this.title != 0 || this.titleText != null) {
                String titleStr = null;
                if (this.title != 0) {
                    titleStr = resources.getString(this.title);
                } else {
                    titleStr = this.titleText;
                }

                mainPaint.setColor(0xff999999);
                mainPaint.setTextSize(textSize);
                Paint p = new Paint();
                p.setTextSize(textSize);
                Rect textRect = new Rect();
                p.getTextBounds(titleStr, 0, titleStr.length(),
                        textRect);
                int x = (int) mid + (textRect.height() >> 1);
                float fontSize = fitTextSize(rect.right - rightAreaWidth
                        - leftAreaWidth - offset, mid, titleStr);

                mainPaint.setTextSize(fontSize);

                Rect txtSize = measureTextRect(titleStr, fontSize);
                int fs2 = (rect.right >> 1) - (txtSize.width() >> 1);
                canvas.drawText(titleStr, fs2 - offset * 2,
                        x, mainPaint);
            }

            // 移动按钮
            if (moveEnabled) {
                // 2边的按钮
                Paint bp = new Paint();
                bp.setAlpha(100);
                Bitmap bm1 = BitmapFactory.decodeResource(getResources(),
                        ServerConfigHelper.getResourceId(resources, "up", "drawable"));

                buttonWidth = bm1.getWidth();

                bm1 = scaleBitmap(bm1, 0, 4 * mid / 3);
                float fs1 = rect.right - rightAreaWidth - leftAreaWidth
                        - offset;
                prevButtonX = leftAreaWidth + offset + fs1 / 4
                        - ((bm1.getWidth() >> 1) << 1);

                canvas.drawBitmap(bm1, prevButtonX, mid / 4, bp);

                Bitmap bm2 = BitmapFactory.decodeResource(getResources(),
                        ServerConfigHelper.getResourceId(resources, "down", "drawable"));

                bm2 = scaleBitmap(bm2, 0, 4 * mid / 3);
                nextButtonX = prevButtonX + ((int) fs1 >> 1)
                        + (bm1.getWidth() >> 1);
                canvas.drawBitmap(bm2, nextButtonX, (mid / 4), bp);

                bm1.isRecycled();
                bm2.isRecycled();
            }
            bm.isRecycled();
        } else if (this.type == 1) {
            // The divisor falls back to 1 so an empty list draws nothing without dividing by zero.
            int marketMemberListSize = ((tabMembers.size() != 0) ? tabMembers
                    .size() : 1);

            for (int i = 0; i < tabMembers.size(); i++) {
                MenuItem2 tabMember = (MenuItem2) tabMembers.get(i);

                Bitmap text = BitmapFactory.decodeResource(getResources(),
                        tabMember.getImageRes());
                Bitmap image = BitmapFactory.decodeResource(getResources(),
                        tabMember.getValue());
                // Label and icon bitmaps are scaled to just under half the height; only the label
                // bitmap is drawn, and the text under it comes from getTextRes.
                text = scaleBitmap(text, 0, mid - 2);
                image = scaleBitmap(image, 0, mid - 2);
                // Each tab gets an equal cell of width divided by count, using integer division.
                // The label bitmap is centered in its cell mid/5 from the top, and the text is
                // centered 4 pixels above the bottom; width 400 with 4 tabs centers tab 2 at 250.
                int itemWidth = rect.right / marketMemberListSize;
                canvas.drawBitmap(text, itemWidth * i
                        + (itemWidth / 2 - text.getWidth() / 2),
                        rect.top + (mid / 5), null);

                canvas.drawText(resources.getString(tabMember.getTextRes()),
                        rect.right / marketMemberListSize * i
                                + rect.right / marketMemberListSize / 2,
                        rect.bottom - 4, grayTextPaint);
                image.isRecycled();
                text.isRecycled();
            }

            // For this style the separator is a one-pixel line along the top edge.
            mainPaint.setColor(0xff434343);

            if (type == 0) {
                canvas.drawLine(rect.left, rect.bottom - 1, rect.right,
                        rect.bottom, mainPaint);
            } else if (type == 1) {
                canvas.drawLine(rect.left, rect.top, rect.right, rect.top + 1,
                        mainPaint);
            }
            System.gc();
        } else if (type == 2) {
            int itemWidth = rect.right
                    / ((tabMembers.size() != 0) ? tabMembers.size() : 1);

            // The shared mainPaint is replaced by a fresh white paint, so the yellow fill set in
            // the constructors no longer applies on later draws.
            mainPaint = new Paint();
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setColor(Color.parseColor("#FFFFFFFF"));
            mainPaint.setAntiAlias(true);

            // Tab text fits half the height; midSize is the width of one sample glyph and sets how
            // far the underline overhangs the text.
            int tabTs = fitTextSize(0, mid, "测试");
            mainPaint.setTextSize(tabTs);
            Rect midSize = measureTextRect("测", tabTs);

            for (int n = 0; n < tabMembers.size(); n++) {
                MenuItem2 tab = (MenuItem2) tabMembers.get(n);
                Rect size = measureTextRect(resources.getString(tab.getTextRes()), tabTs);

                // A tab counts as selected when its text id matches selectedResourceId, or, when
                // nothing is selected, when it is the first tab.
                if ((tab.getTextRes() == selectedResourceId)
                        || ((selectedResourceId == 0) && (n == 0))) {
                    mainPaint.setColor(Color.parseColor("#33B5E5"));
                    // 绘制下划线
                    Paint tabLinePanit = new Paint();
                    tabLinePanit.setStyle(Paint.Style.FILL);
                    tabLinePanit.setColor(Color.parseColor("#33B5E5"));
                    tabLinePanit.setStrokeWidth(2);
                    // The underline overhangs the text by one glyph width and is clamped to its
                    // cell. With itemWidth 120, n 1, text width 40 and glyph width 15, it runs
                    // from 145 to 215, inside 120..240.
                    float startX = itemWidth * n
                            + (itemWidth / 2 - size.width() / 2)
                            - midSize.width();
                    float endX = itemWidth * n + itemWidth / 2 + size.width() / 2
                            + midSize.width();

                    if (startX < (itemWidth * n)) {
                        startX = itemWidth * n;
                    }
                    if (endX > (itemWidth * n + itemWidth)) {
                        endX = itemWidth * n + itemWidth;
                    }
                    // With the gray background value the underline is 4 px thick and spans the
                    // whole cell; otherwise it is 2 px and hugs the text.
                    if (backgroundColor == Color.parseColor("#DCDCDC")) {
                        tabLinePanit.setStrokeWidth(4);
                        canvas.drawLine((float) itemWidth * n, rect.bottom - 2,
                                (float) itemWidth * n + itemWidth, rect.bottom - 2, tabLinePanit);
                    } else {
                        canvas.drawLine(startX, rect.bottom - 1, endX,
                                rect.bottom - 1, tabLinePanit);
                    }
                } else {
                    if (backgroundColor == Color.parseColor("#DCDCDC")) {
                        mainPaint.setColor(Color.parseColor("#70404040"));
                    } else
                        mainPaint.setColor(0xff999999);
                }

                // The text baseline sits at two thirds of the height, centered in its cell.
                canvas.drawText(resources.getString(tab.getTextRes()), itemWidth * n
                        + itemWidth / 2 - size.width() / 2, rect.bottom
                        - rect.bottom / 3, mainPaint);

                // 副CATEGORY之间的分割线
                if (n + 1 != tabMembers.size()) {
                    mainPaint.setStrokeWidth(1);
                    mainPaint.setColor(0xff999999);
                    if (backgroundColor == Color.parseColor("#DCDCDC")) {
                        canvas.drawLine((n + 1) * itemWidth, rect.bottom - (rect.bottom - rect.bottom / 5),
                                (n + 1) * itemWidth, rect.bottom - rect.bottom / 5, mainPaint);
                    } else {
                        canvas.drawLine((n + 1) * itemWidth, rect.bottom - (rect.bottom - rect.bottom / 3),
                                (n + 1) * itemWidth, rect.bottom - rect.bottom / 3, mainPaint);
                    }

                }
            }

            // Bottom border across the full width.
            mainPaint.setShader(null);
            mainPaint.setColor(0xff999999);
            mainPaint.setStrokeWidth(1);
            canvas.drawLine(0, rect.bottom - 1, rect.right, rect.bottom - 1,
                    mainPaint);
        }

    }

    /**
     * Returns true on every path so the DOWN is consumed and the matching UP arrives here; only UP
     * triggers actions.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                // Hit tests run in order: the left area (version dialog on the login screen,
                // otherwise a menu), the right area (reports buttonText), then each arrow using
                // buttonWidth. All of them use regions stored by the last draw.
                if (this.type == 0) {
                    // 不做跳转，如查版本
                    if (event.getX() < leftAreaWidth
                            && BaseActivity.getCurrentActivity() instanceof LoginActivity) {

                        new VersionDialog(context).show();

                    } else if (event.getX() < leftAreaWidth
                            && !(BaseActivity.getCurrentActivity() instanceof LoginActivity)) {

                        ArrayList subItems = new ArrayList();
                        subItems.add(new MenuItem2(ServerConfigHelper
                                .getResourceId(resources, "menu_home", "string"), ServerConfigHelper
                                .getResourceId(resources, "menu_zhuye", "drawable"), -1));

                        subItems.add(new MenuItem2(ServerConfigHelper
                                .getResourceId(resources, "menu_optional", "string"), ServerConfigHelper
                                .getResourceId(resources, "menu_zixuan", "drawable"), -1));

                        subItems.add(new MenuItem2(ServerConfigHelper
                                .getResourceId(resources, "menu_rank", "string"), ServerConfigHelper
                                .getResourceId(resources, "menu_zhishu", "drawable"), -1));

                        subItems.add(new MenuItem2(ServerConfigHelper
                                .getResourceId(resources, "menu_systemsetting", "string"),
                                ServerConfigHelper.getResourceId(resources,
                                        "menu_shezhi", "drawable"), -1));

                        // The trade entry is added only when lockEnabled is set.
                        if (ServerConfigHelper.lockEnabled) {
                            subItems.add(new MenuItem2(ServerConfigHelper
                                    .getResourceId(resources, "menu_trade", "string"),
                                    ServerConfigHelper.getResourceId(resources,
                                            "menu_jiaoyi", "drawable"), -1));
                        }

                        new ToolBarMenu(context,
                                subItems, new ToolBarMenuListener(
                                this)).createDialog().show();

                    } else if (event.getX() > (viewWidth - rightAreaWidth)) {
                        if (this.onTabClickListener != null) {
                            this.onTabClickListener.onMenuItemSelected(buttonText);
                        }
                    } else if (moveEnabled && prevButtonX < event.getX()
                            && prevButtonX + buttonWidth > event.getX()) {
                        if (this.onTabClickListener != null) {
                            this.onTabClickListener.onMenuItemSelected(ServerConfigHelper
                                    .getResourceId(resources, "menu_prev", "string"));
                        }
                    } else if (moveEnabled && nextButtonX < event.getX()
                            && nextButtonX + buttonWidth > event.getX()) {
                        if (this.onTabClickListener != null) {
                            this.onTabClickListener.onMenuItemSelected(ServerConfigHelper
                                    .getResourceId(resources, "menu_next", "string"));
                        }
                    }
                } else if (this.type == 1) {
                    // The cell index is x divided by the integer cell width, floored through n %
                    // 1. Width 400 with 4 tabs gives cells of 100, so x=250 yields 2; an index
                    // past the last tab, such as x=402 with width 403, is ignored.
                    Rect rect = new Rect();
                    this.getDrawingRect(rect);
                    float iw = rect.right
                            / ((tabMembers.size() != 0) ? tabMembers.size() : 1);
                    float n = event.getX() / iw;
                    n -= n % 1;

                    if (n < 0 || tabMembers.size() <= (int) n) {
                        break;
                    }

                    MenuItem2 tab = (MenuItem2) tabMembers.get((int) n);
                    // 切换Root Tab.
                    if (this.onTabClickListener != null) {
                        // Tabs with sub items open a menu dialog using the same listener;
                        // otherwise the tab's text id is reported.
                        if (tab.getSubItems().size() > 0) {
                            new ToolBarMenu(
                                    context, tab.getSubItems(),
                                    this.onTabClickListener).createDialog().show();
                        } else {
                            this.onTabClickListener.onMenuItemSelected(tab.getTextRes());
                        }
                    }

                    // Redraws only when the current activity's class name contains trade.
                    String acityName = BaseActivity.getCurrentActivity().getClass()
                            .getName();
                    if (acityName.indexOf("trade") != -1) {
                        this.invalidate();
                    }

                } else if (this.type == 2) {
                    Rect rect = new Rect();
                    this.getDrawingRect(rect);
                    float iw = rect.right
                            / ((tabMembers.size() != 0) ? tabMembers.size() : 1);
                    float n = event.getX() / iw;
                    n -= n % 1;

                    if (n < 0 || tabMembers.size() <= (int) n) {
                        break;
                    }

                    MenuItem2 tab = (MenuItem2) tabMembers.get((int) n);
                    // The selection is stored before notifying, so the redraw below highlights the
                    // new tab.
                    selectedResourceId = tab.getTextRes();
                    // 切换Root Tab.
                    if (this.onTabClickListener != null) {
                        this.onTabClickListener.onMenuItemSelected(tab.getTextRes());
                    }
                    this.invalidate();

                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Only records the color; the base class receives it on the next onDraw, and no redraw is
     * requested here.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    @Override
    public void setBackgroundResource(int resid) {
        this.backgroundResourceId = resid;
    }

    public void setBottomTips(String tips) {
        this.bottomTips = tips;
        postInvalidate();
    }

    public void setButtonText(int buttonText) {
        this.buttonText = buttonText;
        postInvalidate();
    }

    /**
     * Setting delay, move or type requests no redraw; the change shows on the next draw.
     */
    public void setDelay(boolean enabled) {
        this.delayEnabled = enabled;
    }

    /**
     * 是否显示移动箭头
     */
    public void setMove(boolean mode) {
        this.moveEnabled = mode;
    }

    public void setSelectResourceID(int tabResourceId) {
        this.selectedResourceId = tabResourceId;
        postInvalidate();
    }

    /**
     * Setting an id clears any string title, and setTitleText does the reverse, since an id wins
     * when both are set.
     */
    public void setTitle(int title) {
        this.titleText = null;
        this.title = title;
        postInvalidate();
    }

    public void setTitleText(String title) {
        this.title = 0;
        this.titleText = title;
        postInvalidate();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmOnTabClickListener(OnMenuItemSelectedListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * Replaces the list reference, so later addTab calls go to the given list; no redraw is
     * requested.
     */
    public void setmTabMembers(ArrayList members) {
        this.tabMembers = members;
    }
}
