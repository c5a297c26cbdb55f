/*
 * Robolectric tests that check the generated R class against the packaged resources. Each static
 * int constant must map back to a resource of the same type and entry name. Sample resources of
 * each kind must also load with the expected value. All tests read through one shared Resources
 * and do not depend on call order.
 */
package com.belrenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class RTest {

    /**
     * The resources field is built from context, so context must be declared first.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyConstantResolvesToAResourceOfItsKindAndName() throws IllegalAccessException {
        int count = 0;
        // Each nested class of R is named after a resource type, so its simple name must equal the
        // type name reported for each id.
        for (Class<?> kind : R.class.getDeclaredClasses()) {
            for (Field field : kind.getDeclaredFields()) {
                // Fields of any other type, such as int arrays, are skipped.
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                    continue;
                }
                // A null receiver works here only because the field is static.
                int id = field.getInt(null);
                assertEquals(field.getName(), kind.getSimpleName(), resources.getResourceTypeName(id));
                assertEquals(kind.getSimpleName(), field.getName(), resources.getResourceEntryName(id));
                count++;
            }
        }
        // The exact total fails if R gains or loses constants, so adding or removing a resource
        // means updating it.
        assertEquals(739, count);
    }

    @Test
    public void colourHasTheValueItsNameSpells() {
        // The null theme reads the raw colour, and the expected values are full ARGB ints.
        assertEquals(0x40000000, resources.getColor(R.color.sdm_color_40000000, null));
        assertEquals(0xff0244e5, resources.getColor(R.color.sdm_confirm_dialog_0244e5, null));
    }

    @Test
    public void dimensionIsInDpAndTextSizeInSp() {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so the unit belongs to the final value.
        resources.getValue(R.dimen.sdm_confirm_dialog_margin, value, true);
        assertEquals(TypedValue.COMPLEX_UNIT_DIP, value.getComplexUnit());
        resources.getValue(R.dimen.sdm_confirm_dialog_text_size_large, value, true);
        assertEquals(TypedValue.COMPLEX_UNIT_SP, value.getComplexUnit());
        // getDimension returns pixels, and dividing by scaledDensity gives sp again: at
        // scaledDensity 2, 32 px becomes 16.
        assertEquals(16f, resources.getDimension(R.dimen.sdm_confirm_dialog_text_size_large) / resources.getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void drawableLoadsAsABlankPlaceholder() {
        // The cast fails the test if the drawable is not a ColorDrawable.
        ColorDrawable drawable = (ColorDrawable) resources.getDrawable(R.drawable.sdm_core_loading, null);
        assertEquals(0, drawable.getColor());
    }

    @Test
    public void idIsFoundByItsName() {
        assertEquals(R.id.view_main, resources.getIdentifier("view_main", "id", context.getPackageName()));
    }

    @Test
    public void stringReadsItsText() {
        assertEquals("Cancel", context.getString(R.string.sdm_btn_cancel));
    }

    @Test
    public void stylesReachTheTheme() {
        Resources.Theme theme = resources.newTheme();
        theme.applyStyle(R.style.sdm_myoffer_single_line_nofontpadding, true);
        TypedArray text = theme.obtainStyledAttributes(new int[] {android.R.attr.singleLine});
        // Each default is the opposite of the expected value, so a missing attribute fails the
        // test.
        assertTrue(text.getBoolean(0, false));
        text.recycle();
        text = theme.obtainStyledAttributes(new int[] {android.R.attr.includeFontPadding});
        assertFalse(text.getBoolean(0, true));
        text.recycle();

        Context dialog = new ContextThemeWrapper(context, R.style.sdm_myoffer_feedback_dialog);
        TypedArray window = dialog.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsFloating});
        assertTrue(window.getBoolean(0, false));
        window.recycle();
    }

    @Test
    public void layoutInflatesIntoAParent() {
        ViewGroup parent = new FrameLayout(context);
        // A parent with attachToRoot false turns layout_width into LayoutParams without adding the
        // view; a null parent would leave them null.
        View view = LayoutInflater.from(context).inflate(R.layout.sdm_myoffer_confirm_dialog, parent, false);
        assertTrue(view instanceof FrameLayout);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
    }

    @Test
    public void filePathsHoldAPath() throws Exception {
        XmlResourceParser parser = resources.getXml(R.xml.sdm_file_paths);
        String path = null;
        // The loop stops at the document's end or at the first depth-2 start tag, which is the
        // root's first child.
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT && path == null; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                path = parser.getAttributeValue(null, "path");
            }
        }
        assertEquals("Download/", path);
    }
}
