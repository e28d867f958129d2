/*
 * Normalises a stay's two date strings into a range that starts no earlier than today and always
 * spans at least one night.
 */
package com.torbelio.android.hotel.bean.hotel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Check-in / check-out dates of a hotel link.
 */
public class HotelDetailParamsHelper {

    /**
     * Makes the stay bookable: a check-in before today moves to today, and a check-out that is
     * missing, unparseable or not after check-in becomes the day after check-in. Returns
     * [checkIn, checkOut] as yyyy-MM-dd, or an empty list when check-in is not a yyyy-MM-dd date.
     */
    public static List<String> checkDate(String checkIn, String checkOut) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Non-lenient parsing rejects out-of-range values such as month 13, instead of rolling
        // them over into a later date.
        sdf.setLenient(false);
        List<String> result = new ArrayList<>();
        Date in;
        try {
            in = sdf.parse(checkIn);
        } catch (ParseException | NullPointerException e) {
            return result;
        }
        Calendar today = Calendar.getInstance();
        // Today is cut to midnight so that a check-in on today's date is not before it. A past
        // check-in becomes today at 00:00, which is also the base for the default check-out.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (in.before(today.getTime())) {
            in = today.getTime();
        }
        Date out = null;
        try {
            out = sdf.parse(checkOut);
        } catch (ParseException | NullPointerException e) {
            // replaced below
        }
        // A check-out equal to or earlier than check-in is replaced as well. For example, if both
        // dates are in the past, check-in becomes today and check-out becomes tomorrow, a
        // one-night stay.
        if (out == null || !out.after(in)) {
            Calendar next = Calendar.getInstance();
            next.setTime(in);
            next.add(Calendar.DAY_OF_MONTH, 1);
            out = next.getTime();
        }
        result.add(sdf.format(in));
        result.add(sdf.format(out));
        return result;
    }
}
