/*
 * Checks that Core turns on-screen PIN pad keys into packed rectangles. Every test starts from
 * fourteen 80x60 buttons in a three-column grid, calls Core's layout methods and decodes the
 * little-endian shorts they write. Each rectangle takes eight bytes (left, top, right, bottom)
 * after one leading byte, so thirteen keys fill 105 bytes and a back key makes 113. Tests move
 * single keys with place before a call, because Core reads where a key is on screen.
 */
package jalrarix.sdk4.libbasebinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import gedi.PinPrepareParams;

import jalrarix.sdk4.base.service.Terminal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The PIN pad keys are 80x60 buttons on a real Activity; the screen is Robolectric's 320x470. */
@RunWith(RobolectricTestRunner.class)
public class PinPadTest extends AppOnTerminal {
    private Core core;
    private Activity activity;
    /** Keys 1-9, 0, cancel, confirm, clean, back. */
    private final Button[] k = new Button[14];

    @Before
    public void showPinPad() throws Exception {
        core = Terminal.offMain(() -> new Core(app));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout pad = new FrameLayout(activity);
        activity.setContentView(pad);
        for (int i = 0; i < k.length; i++) {
            k[i] = new Button(activity);
            pad.addView(k[i], new FrameLayout.LayoutParams(80, 60));
        }
        // Runs the pending layout pass first, so getLocationOnScreen in place reads positions
        // after the keys are measured; moved before layout, the later layout would shift them
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < k.length; i++) {
            // Three keys to a row, 100 px apart across and 70 down: index 9 (the 0 key) lands at
            // (10, 270) and index 13 (back) at (110, 340).
            place(k[i], 10 + i % 3 * 100, 60 + i / 3 * 70);
        }
    }

    /** Moves the key so that its place on screen is (x, y). */
    private static void place(View key, int x, int y) {
        int[] at = new int[2];
        key.getLocationOnScreen(at);
        // Adds the gap between the wanted and the current screen position to the existing
        // translation, so it works after earlier moves too; a key at (10, 60) sent to (100, 200)
        // gains 90 and 140.
        key.setTranslationX(key.getTranslationX() + x - at[0]);
        key.setTranslationY(key.getTranslationY() + y - at[1]);
    }

    /** The four little-endian shorts at offset. */
    private static int[] rect(byte[] out, int offset) {
        int[] r = new int[4];
        for (int i = 0; i < 4; i++) {
            // The low byte is masked to 0..255 while the high byte keeps its sign through the
            // shift and the short cast, so 0xFF 0xFF reads as -1 and 0x12 0x03 as 786.
            r[i] = (short) ((out[offset + 2 * i] & 0xFF) | out[offset + 2 * i + 1] << 8);
        }
        return r;
    }

    /** Job 3: at rotation 0 with no margins every layout call packs the same key rectangles. */
    @Test
    public void pinPadLayout() {
        // This first call is the reference that every other layout method is compared with.
        byte[] expected = new byte[113];
        assertEquals(0, core.generatePINPrepareData(expected, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8],
                k[9], k[10], k[11], k[12], k[13], activity));
        assertEquals(0, expected[0]);
        // Rectangles sit at 1 + 8 × key index: the 1 key at offset 1, the 0 key (index 9) at 73
        // and back (index 13) at 105.
        assertArrayEquals(new int[]{10, 60, 90, 120}, rect(expected, 1));
        assertArrayEquals(new int[]{10, 270, 90, 330}, rect(expected, 73));
        assertArrayEquals(new int[]{110, 340, 190, 400}, rect(expected, 105));
        // The same buttons typed as View select the View overloads.
        View[] v = k;
        PinPrepareParams params = new PinPrepareParams();
        params.activity = activity;
        params.btnB1 = k[0]; params.btnB2 = k[1]; params.btnB3 = k[2]; params.btnB4 = k[3]; params.btnB5 = k[4];
        params.btnB6 = k[5]; params.btnB7 = k[6]; params.btnB8 = k[7]; params.btnB9 = k[8]; params.btnB0 = k[9];
        params.btnCancel = k[10]; params.btnConfirm = k[11]; params.btnClean = k[12]; params.btnBack = k[13];
        // One buffer per call, in the order of results; pads[0] reaches GeneratePINPrepareData
        // only through params.backData.
        byte[][] pads = new byte[8][113];
        params.backData = pads[0];
        int[] results = {
                core.GeneratePINPrepareData(params),
                core.generatePINPrepareData(pads[1], k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8], k[9], k[10],
                        k[11], k[12], k[13], 0),
                core.generatePINPrepareData_HS(pads[2], k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8], k[9],
                        k[10], k[11], k[12], k[13], activity, 0),
                core.generatePINPrepareData_View(pads[3], v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9],
                        v[10], v[11], v[12], v[13], activity, 0),
                core.generatePINPrepareData(pads[4], v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10],
                        v[11], v[12], v[13], activity),
                core.generatePINPrepareData(pads[5], v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10],
                        v[11], v[12], activity),
                core.generatePINPrepareData(pads[6], k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8], k[9], k[10],
                        k[11], k[12], activity),
                core.generatePINPrepareDataInAccessibilityMode(pads[7], k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7],
                        k[8], k[9], k[10], k[11], k[12], 0, 0, activity)};
        for (int i = 0; i < pads.length; i++) {
            assertEquals(0, results[i]);
            // The first five calls include the back key; the last three stop at clean, so only the
            // leading byte plus thirteen rectangles must match.
            int end = i < 5 ? 113 : 105;
            assertArrayEquals("layout " + i, Arrays.copyOf(expected, end), Arrays.copyOf(pads[i], end));
        }
        // The low byte comes first: 786 is 0x0312, giving 0x12 then 0x03, the order rect reads
        // back.
        assertArrayEquals(new byte[]{0x12, 0x03}, Core.shortToByte((short) 786));
        assertArrayEquals(new byte[]{-1, -1}, Core.shortToByte((short) -1));
        assertEquals("0AF3", Core.bytesToHex(new byte[]{0x0A, (byte) 0xF3}));
    }

    /** Rotations 0-3 on the real 320x470 screen; a screen that reports no size is taken as 768x1366. */
    @Test
    public void keyRectanglesForEachRotation() {
        place(k[0], 100, 200);
        // Traced from these rows: rotation 1 gives (470 - bottom, left, 470 - top, right),
        // rotation 2 (320 - right, 470 - bottom, 320 - left, 470 - top), rotation 3 (top, 320 -
        // right, bottom, 320 - left).
        int[][] real = {{100, 200, 180, 260}, {210, 100, 270, 180}, {140, 210, 220, 270}, {200, 140, 260, 220}};
        for (int rotation = 0; rotation < 4; rotation++) {
            byte[] out = new byte[8];
            assertEquals(0, Core.getButtonPosition(k[0], out, rotation));
            assertArrayEquals(real[rotation], rect(out, 0));
            assertEquals(0, Core.getButtonPosition_HS(k[0], out, activity, rotation));
            assertArrayEquals(real[rotation], rect(out, 0));
            assertEquals(0, Core.getButtonPosition_HS((View) k[0], out, activity, rotation));
            assertArrayEquals(real[rotation], rect(out, 0));
        }
        byte[] untouched = new byte[8];
        // A rotation outside 0..3 still returns 0 but writes nothing.
        assertEquals(0, Core.getButtonPosition(k[0], untouched, 4));
        assertArrayEquals(new byte[8], untouched);
        // With no rotation argument, the activity overload gives the rotation 3 row, so it follows
        // the display's rotation.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(3);
        byte[] pad = new byte[105];
        core.generatePINPrepareData(pad, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8], k[9], k[10], k[11],
                k[12], activity);
        assertArrayEquals(real[3], rect(pad, 1));
        // With width and height zeroed, rotation 2 gives 768 - 180 = 588, 1366 - 260 = 1106, 768 -
        // 100 = 668 and 1366 - 200 = 1166.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealWidth(0);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealHeight(0);
        Core.getButtonPosition(k[0], pad, 2);
        assertArrayEquals(new int[]{588, 1106, 668, 1166}, rect(pad, 0));
    }

    /** -1 for a key left of or past the screen, a short buffer or a missing key; the View path never fails. */
    @Test
    public void rejectedKeysGiveMinusOne() {
        byte[] out = new byte[8];
        // The Button overload rejects x = -5 and leaves out untouched, while the View overload
        // below writes the rectangle as it is.
        place(k[0], -5, 100);
        assertEquals(-1, Core.getButtonPosition_HS(k[0], out, activity, 0));
        assertArrayEquals(new byte[8], out);
        assertEquals(0, Core.getButtonPosition_HS((View) k[0], out, activity, 0));
        assertArrayEquals(new int[]{-5, 100, 75, 160}, rect(out, 0));
        // Right 320 and bottom 470 equal the screen size and are still accepted.
        place(k[0], 240, 410);
        assertEquals(0, Core.getButtonPosition_HS(k[0], out, activity, 0));
        assertArrayEquals(new int[]{240, 410, 320, 470}, rect(out, 0));
        // One pixel further, right becomes 321: -1 comes after left and top were written, as the
        // fresh buffer shows.
        place(k[0], 241, 100);
        out = new byte[8];
        assertEquals(-1, Core.getButtonPosition_HS(k[0], out, activity, 0));
        assertArrayEquals(new int[]{241, 100, 0, 0}, rect(out, 0));

        place(k[0], 10, 60);
        // The 3 key sits one pixel above the screen for the rest of this test.
        place(k[2], 10, -1);
        byte[] pad = new byte[105];
        // Keys before the rejected one are written: the 2 key's rectangle is at offset 9 while the
        // 3 key's slot at 17 stays zero.
        assertEquals(-1, core.generatePINPrepareData_HS(pad, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8],
                k[9], k[10], k[11], k[12], null, activity, 0));
        assertArrayEquals(new int[]{110, 60, 190, 120}, rect(pad, 9));
        assertArrayEquals(new int[4], rect(pad, 17));
        // This overload keeps trying for about two seconds before returning -1.
        long start = System.currentTimeMillis();
        assertEquals(-1, core.generatePINPrepareData(pad, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8], k[9],
                k[10], k[11], k[12], activity));
        assertTrue("retried for about 2 s", System.currentTimeMillis() - start >= 1900);
        // One byte short of the 105 that thirteen keys need.
        assertEquals(-1, core.generatePINPrepareData(new byte[104], k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7],
                k[8], k[9], k[10], k[11], k[12], null, 0));
        // A back key needs 113 bytes.
        assertEquals(-1, core.generatePINPrepareData(pad, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8], k[9],
                k[10], k[11], k[12], k[13], 0));
        assertEquals(-1, core.generatePINPrepareData_HS(pad, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8],
                k[9], k[10], k[11], k[12], k[13], activity, 0));
        assertEquals(-1, core.generatePINPrepareData_View(pad, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8],
                k[9], k[10], k[11], k[12], k[13], activity, 0));
        assertEquals(-1, core.generatePINPrepareData(pad, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8], null,
                k[10], k[11], k[12], null, 0));
        assertEquals(-1, core.generatePINPrepareData(pad, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8], k[9],
                k[10], k[11], k[12], null));
        // Empty params give -1 rather than throwing.
        assertEquals(-1, core.GeneratePINPrepareData(new PinPrepareParams()));
    }

    /** Accessibility margins: outer sides grow by outInterval, inner ones by half the interval, within the screen. */
    @Test
    public void accessibilityMarginsAndClamping() {
        // With interval 21 and outer 30, inner sides grow by 21 / 2 = 10 in integer division.
        place(k[0], 100, 200);
        place(k[10], 20, 270);
        byte[] pad = new byte[105];
        assertEquals(0, core.generatePINPrepareDataInAccessibilityMode(pad, k[0], k[1], k[2], k[3], k[4], k[5], k[6],
                k[7], k[8], k[9], k[10], k[11], k[12], 21, 30, activity));
        // Key 1 at (100, 200, 180, 260): left and top move out by 30, right and bottom by 10.
        assertArrayEquals(new int[]{70, 170, 190, 270}, rect(pad, 1));
        // Offset 33 is key 5 at (110, 130), grown by 10 on every side.
        assertArrayEquals(new int[]{100, 120, 200, 200}, rect(pad, 33));
        // Offset 81 is cancel at (20, 270): left 20 - 30 = -10 is clamped to 0, bottom 330 + 30 =
        // 360, top and right grow by 10.
        assertArrayEquals(new int[]{0, 260, 110, 360}, rect(pad, 81));
        // Offset 97 is clean at (10, 340), returned with no margin.
        assertArrayEquals(new int[]{10, 340, 90, 400}, rect(pad, 97));
        byte[] out = new byte[8];
        // The key hangs past the right and bottom edges: left and top move out by 30, while right
        // 330 + 10 and bottom 480 + 10 are clamped to 320 and 470.
        place(k[0], 250, 420);
        Core.getButtonPositionInAccessibilityMode(k[0], out, activity, 30, 10, 30, 10);
        assertArrayEquals(new int[]{220, 390, 320, 470}, rect(out, 0));
        assertEquals(-1, core.generatePINPrepareDataInAccessibilityMode(pad, k[0], k[1], k[2], k[3], k[4], k[5], k[6],
                k[7], k[8], k[9], k[10], k[11], k[12], -1, 30, activity));
    }
}
