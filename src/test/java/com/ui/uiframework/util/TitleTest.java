/*
 * Feeds Title.init an inline resources document and checks that each known setting lands in
 * SharedPreferencesUtil as its raw text. A pull parser over the text is wrapped in a dynamic proxy
 * so it passes as an XmlResourceParser. A ContextWrapper hands out Resources whose getXml returns
 * that proxy, and the assertions read back through the same context.
 */
package com.ui.uiframework.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.ui.uiframework.senum.KeyType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 25: Title.init copies the title settings of an XML resource into SharedPreferencesUtil. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {

    /**
     * Besides the plain named items, the fixture holds a name padded with spaces, an entry with no
     * attribute, one with an unknown name, and one whose only attribute is type. Init has to get
     * past all of them for the assertions to run.
     */
    private static final String XML = "<resources>\n"
            + "    <item name=\"title_height\">48dp</item>\n"
            + "    <item name=\"child_margin\">8dp</item>\n"
            + "    <dimen name=\"child_text_size\">16sp</dimen>\n"
            + "    <color name=\" child_text_color \">#FFFFFF</color>\n"
            + "    <item>#000000</item>\n"
            + "    <item name=\"other\">#111111</item>\n"
            + "    <item type=\"title_background_color\">#1565C0</item>\n"
            + "</resources>\n";

    @Test
    public void initStoresEachKnownSettingAsText() throws Exception {
        // The app ships no such resource, so Resources.getXml hands Title.init this text as its parser.
        final XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(XML));
        // Every call except close is forwarded by reflection to the pull parser. That parser is
        // not an AttributeSet, so a method declared only there would fail when invoked on it.
        final XmlResourceParser xml = (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{XmlResourceParser.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // close() belongs to the resource parser alone; a text parser holds nothing to release
                        return "close".equals(method.getName()) ? null : method.invoke(parser, args);
                    }
                });
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                Resources res = super.getResources();
                // Each getResources call builds a new Resources, but all of them return the one
                // proxy, so a second read of the XML would find the parser already consumed.
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public XmlResourceParser getXml(int id) {
                        // The id is ignored here, so the 1 passed to Title.init needs no matching
                        // resource.
                        return xml;
                    }
                };
            }
        };
        Title.init(context, 1);
        assertEquals("48dp", SharedPreferencesUtil.getValue(context, KeyType.TITLE_HEIGHT));
        assertEquals("8dp", SharedPreferencesUtil.getValue(context, KeyType.CHILD_MARGIN));
        assertEquals("16sp", SharedPreferencesUtil.getValue(context, KeyType.CHILD_TEXT_SIZE));
        assertEquals("#FFFFFF", SharedPreferencesUtil.getValue(context, KeyType.CHILD_TEXT_COLOR));
        // Only the first attribute's value names the setting, whatever the attribute is called.
        assertEquals("#1565C0", SharedPreferencesUtil.getValue(context, KeyType.TITLE_BACKGROUND_COLOR));
    }
}
