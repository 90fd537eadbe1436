/*
 * Tests the write-off form behind home tile 7. submit() types a code, presses OK and returns the
 * toast. A valid code is accepted, moves reservation 5 from status 2 to 3, and closes the screen.
 * Blank, malformed, unknown and not-pending codes are refused, and the status stays unchanged.
 */
package com.software.yangshengmall;

import static com.software.yangshengmall.ReservationTest.rec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WriteoffTest extends ShopTestBase {

    static String submit(Activity w, String code) throws Exception {
        // Clearing the toast makes the wait below see only this submission's toast; otherwise an
        // earlier one would end it at once.
        ShadowToast.reset();
        ((EditText) w.findViewById(R.id.writeoff_detail_et_code)).setText(code);
        w.findViewById(R.id.writeoff_detail_btn_ok).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void aValidCodeIsWrittenOff() throws Exception {
        Activity w = ReservationTest.tile(7);
        // The code is accepted despite surrounding spaces.
        assertEquals("核销成功", submit(w, " A12345678901234 "));
        assertEquals(3, rec("Reservations", 5).getInt("Status"));
        waitFor(w::isFinishing);
    }

    @Test
    public void codeRulesAndRefusals() throws Exception {
        Activity w = ReservationTest.tile(7);
        String bad = w.getString(R.string.writeoff_tv_match);
        assertEquals(w.getString(R.string.writeoff_tv_notnull), submit(w, "  "));
        // These three rejected codes and the accepted one show the expected shape: 15 characters,
        // one letter followed by 14 digits.
        assertEquals(bad, submit(w, "A1234567890123-"));
        assertEquals(bad, submit(w, "A1234567890123"));
        assertEquals(bad, submit(w, "AB2345678901234"));
        assertEquals("核销码不存在", submit(w, "Z99999999999999"));
        // These two codes pass the format check, so the refusals come from the server.
        assertEquals("该预约不是待服务状态，不能核销", submit(w, "G12345678901240"));
        assertEquals(2, rec("Reservations", 5).getInt("Status"));
        assertFalse(w.isFinishing());
    }
}
