/*
 * Draws one day of a departure-date calendar as a fixed-size view, showing a background, the day
 * number, a price, and a stock or sold-out label. Each draw step reads the category and buy status
 * set by setData, so a non-null category must be in place before the first draw. All steps share
 * one Paint, so each draw method resets typeface, shader, size and colour before painting.
 * onTouchEvent tracks the pressed state and fires the click listener on release. Whether the cell
 * stays highlighted after release depends on the hasStock flag, which the last drawStockNumber
 * call set.
 */
package com.torbelio.android.qyerguide.view.deal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.DepartureDateCategory;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

import java.util.Calendar;

public class DayCellForCustomCalendar extends View implements QaDimenConstant {

    // Debug Info.
    private final String   TAG               = getClass().getSimpleName();


    /**
     * Set only inside drawStockNumber: true for buy status 0 and false for status 1 or 2.
     * onTouchEvent reads it on ACTION_UP, so it reflects the last draw rather than the current
     * category.
     */
    private boolean hasStock;

    public static int ANIM_ALPHA_DURATION = 100;

    private DepartureDateCategory category;

    private OnItemClick itemClick        = null;

    /**
     * Shared by every draw step in onDraw, which is why each step overwrites the shader, colour
     * and text settings left by the previous one.
     */
    private Paint        paint           = new Paint();
    private RectF        backgroundRect  = new RectF();              // 描画範囲
    private String       dayString       = "";       // calendarDate.day
    /**
     * Set by ACTION_DOWN or setbTouchedDown. It counts as focus in IsViewFocused, so the cell
     * keeps its pressed look until something clears it.
     */
    private boolean      bTouchedDown;       // 選択中

    private boolean      isActiveMonth;          // 表示中の月かどうか
    private boolean      isHasCategory; // 是否有对应的出发日期数据
    private int          iDateYear       = 0;     // year(2011)
    private int          iDateMonth      = 0;     // month(0-11)
    private int          iDateDay        = 0;     // day of month(1-31)
    private int          iDateDayOfWeek  = 0;     // day of week(1-7)

    /**
     * コンストラクタ
     *
     * @param ctx
     */
    public DayCellForCustomCalendar(Context ctx, int width, int height) {
        // Focusable, so isFocused can be true and the cell can draw in its focused style without a
        // touch.
        super(ctx);
        setFocusable(true);
        // Width and height are fixed pixel sizes given by the caller. The draw offsets below (8,
        // 16, 20 px) assume a cell large enough to hold three lines of text.
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(width, height);
        this.setLayoutParams(itemLp);
    }

    /**
     * 日付取得
     *
     * @return Calendar 日付
     */
    public Calendar getDate() {
        // clear() zeroes every field, including the time, so the returned date is midnight of the
        // cell's day.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // DATE is set after DAY_OF_WEEK, so Calendar resolves the date from year, month and day of
        // month, and the week day does not move the date.
        calendar.set(Calendar.DAY_OF_WEEK, iDateDayOfWeek);
        calendar.set(Calendar.YEAR, iDateYear);
        calendar.set(Calendar.MONTH, iDateMonth);
        calendar.set(Calendar.DATE, iDateDay);
        return calendar;
    }

    /**
     * @param activeMonth
     *            表示中の月
     */
    public void setData(DepartureDateCategory category, int iDateYear, int iDateMonth, int iDateDay, int iDateDayOfWeek, int activeMonth, boolean isHasCategory) {
        this.iDateYear = iDateYear;
        this.iDateMonth = iDateMonth;
        this.iDateDay = iDateDay;
        this.iDateDayOfWeek = iDateDayOfWeek;
        dayString = Integer.toString(iDateDay);
        // Only the month index is compared. For example, a cell for month 2 in a view whose
        // activeMonth is 3 gets the other-month font colour.
        isActiveMonth = (this.iDateMonth == activeMonth);
        this.isHasCategory = isHasCategory;
        this.category = category;
    }

    /**
     * 選択中フラグ設定
     */
    public void setbTouchedDown(boolean bTouchedDown) {
        this.bTouchedDown = bTouchedDown;
    }

    /**
     * 描画
     *
     * @param canvas
     *            Canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean isViewFocused;

        // 描画領域設定
        backgroundRect.set(0, 0, this.getWidth(), this.getHeight());
        // Shrinks the rect by one pixel on each side, leaving a thin unpainted margin around every
        // cell.
        backgroundRect.inset(1, 1); // 1ピクセル内側に縮める
        isViewFocused = IsViewFocused();

        // 背景描画。
        drawDayBackgroundView(canvas, isViewFocused);

        // 日付描画
        drawDayNumber(canvas, isViewFocused);

        //価格
        drawPriceNumber(canvas);

        //余位数/
        drawStockNumber(canvas);
    }

    /**
     * A cell counts as focused when it has view focus or is marked touched, so pressing and
     * keyboard focus look the same.
     */
    public boolean IsViewFocused() {
        // Selected or Pressed?
        return isFocused() || bTouchedDown;
    }

    private void drawDayBackgroundView(Canvas canvas, boolean bIsViewFocused) {

        // Each gradient below uses the same colour at both ends, which gives a solid fill. If the
        // status is 1 or 2, the unsale colour replaces the pressed colour. If neither case
        // applies, the focused cell draws no background.
        if (bIsViewFocused) {
            // フォーカス時
            LinearGradient lineGradient = null;
            if (isHasCategory) {
                lineGradient = new LinearGradient(backgroundRect.left, 0, backgroundRect.right, 0, CustomCalendar.Calendar_PressedDayBgColor, CustomCalendar.Calendar_PressedDayBgColor, Shader.TileMode.CLAMP);

            }

            if ((category.getBuy_status() == 1) || (category.getBuy_status() == 2)) {
                lineGradient = new LinearGradient(backgroundRect.left, 0, backgroundRect.right, 0, CustomCalendar.Calendar_UnSaleDayBgColor, CustomCalendar.Calendar_UnSaleDayBgColor, Shader.TileMode.CLAMP);
            }

            if (lineGradient != null) {
                paint.setShader(lineGradient);
                canvas.drawRect(backgroundRect, paint);
                //添加红色边框
                if (isHasCategory && category.getBuy_status() == 0) {
                    // The clip bounds cover the whole view, so insetting them by 5 px gives the
                    // border rectangle. The focused border uses the price red; the unfocused one
                    // below uses the app background colour.
                    Rect clipRectReg = canvas.getClipBounds();
                    clipRectReg.top += 5;
                    clipRectReg.left += 5;
                    clipRectReg.bottom -= 5;
                    clipRectReg.right -= 5;
                    Paint rectPaint = new Paint();
                    rectPaint.setColor(getResources().getColor(R.color.ql_deal_price_red));
                    rectPaint.setStyle(Paint.Style.STROKE);
                    rectPaint.setStrokeWidth(2.0f);
                    canvas.drawRect(clipRectReg, rectPaint);
                }

            }
            // Clears the gradient so that later fills and text drawn with the shared paint use a
            // plain colour.
            paint.setShader(null);
        }else {
            // フォーカスじゃないとき
            paint.setColor(getColorBkg(isHasCategory, (category.getBuy_status() == 1)
                    || (category.getBuy_status() == 2)));
            // In the unfocused state the colour depends only on whether buy status is 1 or 2; see
            // getColorBkg.
            canvas.drawRect(backgroundRect, paint);
            //添加边框
            if (isHasCategory && category.getBuy_status() == 0) {
                Rect clipRectReg = canvas.getClipBounds();
                clipRectReg.top += 5;
                clipRectReg.left += 5;
                clipRectReg.bottom -= 5;
                clipRectReg.right -= 5;
                Paint rectPaint = new Paint();
                rectPaint.setColor(getResources().getColor(R.color.ql_bg_app_main));
                rectPaint.setStyle(Paint.Style.STROKE);
                rectPaint.setStrokeWidth(2.0f);
                canvas.drawRect(clipRectReg, rectPaint);
            }
        }
    }

    public void drawDayNumber(Canvas canvas, boolean bIsViewFocused) {

        // Resets state left by drawDayBackgroundView, which may have set a colour or a shader.
        paint.setTypeface(null);
        paint.setAntiAlias(true);
        paint.setShader(null);
        paint.setFakeBoldText(false);// 是不是粗体
        paint.setTextSize(DP_1_PX * 14);
        paint.setColor(CustomCalendar.isPresentMonth_FontColor);
        paint.setUnderlineText(false);// 下划线

        // Colours are applied in order, and the later rule wins: active-month colour first, then
        // other-month colour, then price colour for a focused cell with status 0.
        if (!isActiveMonth) {
            paint.setColor(CustomCalendar.unPresentMonth_FontColor);
        }
        if (bIsViewFocused && isHasCategory) {
            if (category.getBuy_status() == 0) {
                paint.setColor(CustomCalendar.Calendar_PriceFontColor);
            }
        }

        // 位置细工
        int x = (int) backgroundRect.left + (((int) backgroundRect.width()) >> 1)
                - (((int) paint.measureText(dayString)) >> 1);
        // x centres the text: left + half the rect width − half the text width. For example, left
        // 1, width 98 and text width 20 give 1 + 49 − 10 = 40. y puts the baseline one text height
        // plus 8 px below the top.
        int y = getTextHeight() + 8;

        canvas.drawText(dayString, x, y, paint);
        paint.setUnderlineText(false);
    }

    public void drawPriceNumber(Canvas canvas) {
        paint.setTypeface(null);
        paint.setAntiAlias(true);
        paint.setShader(null);
        paint.setFakeBoldText(true);
        paint.setTextSize(DP_1_PX * 10);
        paint.setColor(CustomCalendar.Calendar_PriceFontColor);
        paint.setUnderlineText(false);

        // Status 1 or 2 greys the price with the sold-out colour.
        if ((category.getBuy_status() == 1) || (category.getBuy_status() == 2)) {
            paint.setColor(CustomCalendar.Calendar_SaleOutFontColor);
        }

        // A price that is empty or only whitespace draws nothing, so the stock line sits alone.
        if (!TextUtil.isEmptyTrim(category.getPrice())) {
            String priceString = "￥" + category.getPrice();
            // 位置
            int x = (int) backgroundRect.left + (((int) backgroundRect.width()) >> 1)
                    - (((int) paint.measureText(priceString)) >> 1);
            // The baseline sits one text height plus 20 px above the bottom, which is above the
            // stock label at getHeight() − 16.
            int y = getHeight() - getTextHeight() - 20;
            canvas.drawText(priceString, x, y, paint);
        }
    }

    public void drawStockNumber(Canvas canvas) {
        paint.setTypeface(null);
        paint.setAntiAlias(true);
        paint.setShader(null);
        paint.setFakeBoldText(true);
        paint.setTextSize(DP_1_PX * 9);
        paint.setColor(CustomCalendar.Calendar_SaleOutFontColor);
        paint.setUnderlineText(false);

        int x, y;
        // For status 0 the stock string must parse as an integer once it is non-empty and not "0".
        // Values 1–9 draw "余N" in price colour. Values 10–99 draw "余N" and values above 99 draw
        // "充足", both in surplus colour. An empty stock or "0" draws no label but still sets
        // hasStock.
        if (category.getBuy_status() == 0) {
            //供应有货
            hasStock = true;
            String stockString = "";
            if (!TextUtil.isEmpty(category.getStock()) && !category.getStock().equals("0") && Integer.parseInt(category.getStock()) < 10) {
                paint.setColor(CustomCalendar.Calendar_PriceFontColor);
                stockString = "余" + category.getStock();
            }else if (!TextUtil.isEmpty(category.getStock()) && !category.getStock().equals("0") && Integer.parseInt(category.getStock()) >= 10
                    && Integer.parseInt(category.getStock()) < 100) {

                paint.setColor(CustomCalendar.Calendar_SurplusNumFontColor);
                stockString = "余" + category.getStock();
            } else if (!TextUtil.isEmpty(category.getStock()) && !category.getStock().equals("0") && Integer.parseInt(category.getStock()) > 99) {

                paint.setColor(CustomCalendar.Calendar_SurplusNumFontColor);
                stockString = "充足";
            }
            if (!TextUtil.isEmpty(stockString)){
                // 位置细工
                x = (int) backgroundRect.left + (((int) backgroundRect.width()) >> 1)
                        - (((int) paint.measureText(stockString)) >> 1);
                y = getHeight() - 16;
                canvas.drawText(stockString, x, y, paint);
            }

        }else if ((category.getBuy_status() == 1) || (category.getBuy_status() == 2)){ //无货

            // For status 1 or 2, the label is the name of the matching BuyStatusTagEnum, centred
            // the same way as the stock text.
            hasStock = false;
            // 位置细工
            x = (int) backgroundRect.left + (((int) backgroundRect.width()) >> 1)
                    - (((int) paint.measureText(DepartureDateCategory.BuyStatusTagEnum.valueOfCode(category.getBuy_status()).getName())) >> 1);
            y = getHeight() - 16;
            canvas.drawText(DepartureDateCategory.BuyStatusTagEnum.valueOfCode(category.getBuy_status()).getName(), x, y, paint);
        }
    }

    private int getTextHeight() {
        // ascent() is negative, so negating it and adding descent() gives the full line height at
        // the current text size.
        return (int) (-paint.ascent() + paint.descent());
    }

    /**
     * The result depends only on isUnSale: the unsale colour when true, otherwise the normal day
     * background colour.
     */
    public static int getColorBkg(boolean hasCategory, boolean isUnSale) {
        if (isUnSale) {
            return CustomCalendar.Calendar_UnSaleDayBgColor;
        }

        return CustomCalendar.Calendar_DayBgColor;
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    // itemClick
    public interface OnItemClick {
        public void OnClick(DayCellForCustomCalendar v);
    }

    /**
     * Passes this cell so the listener can read the cell's date and category through getDate and
     * getCategory.
     */
    public void doItemClick() {
        if (itemClick != null) {
            itemClick.OnClick(DayCellForCustomCalendar.this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // DOWN, CANCEL and UP return true, while MOVE and other actions return false. Because DOWN
        // is consumed, the view keeps receiving the rest of the gesture.
        boolean bRetVal = false;

        // 接触
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            bTouchedDown = true;
            invalidate();
            bRetVal = true;
        }

        // キャンセル
        if (e.getAction() == MotionEvent.ACTION_CANCEL) {
            bTouchedDown = false;
            invalidate();
            bRetVal = true;
        }

        // 接触解除
        if (e.getAction() == MotionEvent.ACTION_UP) {
            // 有货时保持选中状态
            if (hasStock) {
                ; // do nothing
            } else {
                // When the last draw found no stock, releasing clears the pressed state, so
                // sold-out cells do not stay highlighted.
                bTouchedDown = false;
            }
            invalidate();

            // Fires on every ACTION_UP, wherever the finger was lifted.
            doItemClick(); // 选中事件
            bRetVal = true;
        }

        return bRetVal;
    }

    public DepartureDateCategory getCategory() {
        return category;
    }

    /**
     * Replaces only the category; isHasCategory and the date fields keep the values from setData.
     */
    public void setCategory(DepartureDateCategory category) {
        this.category = category;
    }
}
