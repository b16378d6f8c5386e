/*
 * Checks how CustomTitle places its items: texts and images tagged for the left or right side, a
 * middle text centred in the room left over, and margins and height taken from code or XML. Sizes
 * are asserted in pixels at mdpi, so dp and px are equal. The helper arithmetic counts a side as
 * an item's width plus its two margins and centres the middle in what remains. The tests also
 * check that a click on an item reaches the listener with the title and the item, that a
 * background set with android:background beats title_background_color, and how untagged, gone and
 * re-added items are handled.
 */
package com.ui.uiframework.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.easyestimate.c.Screens;
import com.talrivel.easyestimate.c.model.assess.activity.PhotoListActivity;
import com.ui.uiframework.R;
import com.ui.uiframework.listener.OnTitleClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 23: CustomTitle items from code and from XML attributes, placed by tag, clicks to the listener. */
@RunWith(RobolectricTestRunner.class)
public class CustomTitleTest {

    @Test
    public void photoListTitleFromCodeIsPlacedAndCancelClosesTheScreen() {
        Activity screen = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        Screens.run(100);
        CustomTitle title = screen.findViewById(com.talrivel.easyestimate.c.R.id.title);
        // Screens.text lists the visible texts in child order: cancel, the album middle, then
        // complete.
        assertEquals("[取消] [相册] [完成] ", Screens.text(screen));
        // titleStyle: 48dp high, 8dp margins around each item (mdpi: 1dp = 1px).
        assertEquals(48, title.getHeight());
        View cancel = title.getChildAt(0), middle = title.getChildAt(1), complete = title.getChildAt(2);
        assertEquals(8, cancel.getLeft());
        assertEquals(title.getWidth() - 8, complete.getRight());
        assertEquals(8, cancel.getTop());
        // An item top of 8 and bottom of 40 in a 48 px title is one 8 px margin from each edge.
        assertEquals(40, cancel.getBottom());
        int side = cancel.getWidth() + 16;
        // The middle's room is the width less a left slot on both sides and the middle's own two
        // margins. For example, a 320 width and 40 px side slots leave 320 - 80 - 16 = 224.
        int room = title.getWidth() - 2 * side - 16;
        assertEquals(side + (room - middle.getWidth()) / 2, middle.getLeft());
        cancel.performClick();
        // The cancel item on the photo list closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void xmlAttributesGiveItemsSizeColoursAndOrder() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.left_str, "返回").addAttribute(R.attr.left_src, "@drawable/back_icon")
                .addAttribute(R.attr.right_str, "保存").addAttribute(R.attr.right_src, "@drawable/back_icon")
                .addAttribute(R.attr.middle_str, "标题").addAttribute(R.attr.title_height, "60dp")
                .addAttribute(R.attr.child_margin, "5dp").addAttribute(R.attr.child_text_color, "#FF0000")
                .addAttribute(R.attr.title_background_color, "#00FF00").build();
        CustomTitle title = new CustomTitle(host, attrs);
        final View[] clicked = new View[2];
        title.setTitleListener(new OnTitleClickListener() {
            @Override
            public void TitleClickListener(ViewGroup viewGroup, View view) {
                clicked[0] = viewGroup;
                clicked[1] = view;
            }
        });
        host.setContentView(title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Screens.run(100);
        assertEquals(60, title.getHeight());
        assertEquals(0xFF00FF00, ((ColorDrawable) title.getBackground()).getColor());
        TextView back = Screens.find(title, "返回"), save = Screens.find(title, "保存"), middle = Screens.find(title, "标题");
        assertEquals(0xFFFF0000, back.getCurrentTextColor());
        // A 60 px title with 5 px margins above and below leaves a 50 px item.
        assertEquals(50, back.getHeight());
        ImageView leftImg = null, rightImg = null;
        for (int i = 0; i < title.getChildCount(); i++) {
            View v = title.getChildAt(i);
            if (v instanceof ImageView) {
                // Tag "0" marks the left image; any other image is taken as the right one.
                if ("0".equals(v.getTag())) leftImg = (ImageView) v; else rightImg = (ImageView) v;
            }
        }
        // Text outermost on both sides, images inside it, the middle text between them.
        assertEquals(5, back.getLeft());
        // The gap of 10 is the text's 5 px right margin plus the image's 5 px left margin.
        assertEquals(back.getRight() + 10, leftImg.getLeft());
        assertEquals(title.getWidth() - 5, save.getRight());
        assertEquals(save.getLeft() - 10, rightImg.getRight());
        // The middle text sits wholly between the two images.
        assertTrue(middle.getLeft() > leftImg.getRight() && middle.getRight() < rightImg.getLeft());
        save.performClick();
        assertSame(title, clicked[0]);
        // The listener receives the title as the group and the clicked view itself.
        assertSame(save, clicked[1]);

        // A colour set as android:background wins over title_background_color.
        CustomTitle red = new CustomTitle(host, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "#FF0000")
                .addAttribute(R.attr.title_background_color, "#00FF00").build());
        assertEquals(0xFFFF0000, ((ColorDrawable) red.getBackground()).getColor());
    }

    @Test
    public void itemsStayInsideAnOffsetTitleGoneItemsTakeNoRoomAndMiddleTextGrows() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(host);
        column.setOrientation(LinearLayout.VERTICAL);
        // A 100 px view above and a 30 px left margin offset the title within its column.
        column.addView(new View(host), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        CustomTitle title = new CustomTitle(host);
        LinearLayout.LayoutParams below = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        below.leftMargin = 30;
        column.addView(title, below);
        title.addLeftStr("返回");
        View wide = new View(host); // so wide that no room is left for the middle
        wide.setTag("0");
        // A left item half the screen wide, plus the back text, leaves no room for the middle.
        title.addView(wide, new CustomTitle.LayoutParams(title.getResources().getDisplayMetrics().widthPixels / 2, 20));
        TextView middle = title.addMiddleStr("短");
        host.setContentView(column);
        Screens.run(100);
        // placed in the title's own coordinates, whatever its place in the column
        View back = Screens.find(title, "返回");
        assertEquals(8, back.getLeft());
        // Items are placed at their margins from the title's own edges, not from the column's.
        assertEquals(8, back.getTop());

        wide.setVisibility(View.GONE);
        Screens.run(100);
        int side = back.getWidth() + 16;
        // With the wide item gone it takes no room, and the middle is centred again in the formula
        // used for the photo list.
        assertEquals(side + (title.getWidth() - 2 * side - 16 - middle.getWidth()) / 2, middle.getLeft());
        int narrow = middle.getWidth();
        middle.setText("一个长得多的标题");
        Screens.run(100);
        // The middle is measured again after its text changes and grows to fit.
        assertTrue(middle.getWidth() > narrow);
    }

    @Test
    public void placementFollowsTrimmedTagsAndMiddleIsReplacedInPlace() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CustomTitle title = new CustomTitle(host);
        title.addMiddleStr("旧");
        TextView untagged = new TextView(host);
        // A child with no tag is added with a 20 x 20 size but is never laid out, so its width
        // stays 0.
        title.addView(untagged, new CustomTitle.LayoutParams(20, 20));
        TextView spaced = new TextView(host);
        // Spaces around the tag are trimmed, so " 2 " is treated as "2", a right-side item.
        spaced.setTag(" 2 ");
        title.addView(spaced, new CustomTitle.LayoutParams(20, 20));
        host.setContentView(title);
        Screens.run(100);
        // The right item ends at the title's right edge, since these layout params were given no
        // margins.
        assertEquals(title.getWidth() - 20, spaced.getLeft());
        assertEquals(0, untagged.getWidth());
        TextView renamed = title.addMiddleStr("新");
        assertSame(renamed, title.getChildAt(0));
        // Setting the middle again reuses the first child instead of adding a view, so the count
        // stays at the middle and the two added views.
        assertEquals(3, title.getChildCount());
        Screens.run(100);
        assertEquals("新", ((TextView) title.getChildAt(0)).getText().toString());
        assertTrue(renamed.getWidth() > 0);
    }
}
