/*
 * Pulls the text of the version, name and url elements out of an XML stream into a Line keyed by
 * those three names. The pull parser walks the events in order. The Line is created on
 * START_DOCUMENT, the first event after setInput, so the later put calls have a target.
 */
package com.ixrelin.cyz.utils;

import android.util.Xml;

import java.io.InputStream;

import org.zalmevia.android.util.Line;
import org.xmlpull.v1.XmlPullParser;

public class ParseVersionXml {
    /***
     * version.xml文件解析
     *
     * @return 版本信息（version、name、url），解析出错时返回null
     */
    public static Line<String, String> readXML(InputStream inStream) {
        System.out.println("readXML");
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inStream, "UTF-8");
            int eventType = parser.getEventType();
            Line<String, String> newVersion = null;
            // 文档没结束，继续执行
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName;
                switch (eventType) {
                    // 文档开始
                    case XmlPullParser.START_DOCUMENT:
                        // 实例化版本信息对象
                        newVersion = new Line<String, String>();
                        break;
                    case XmlPullParser.START_TAG:
                        // 获取解析器当前指向的元素的名称
                        tagName = parser.getName();
                        // Tag names match ignoring case and at any depth, and other elements are
                        // skipped. nextText moves the parser to the element's END_TAG before
                        // next() advances.
                        if (tagName.equalsIgnoreCase("version")) {
                            newVersion.put("version", parser.nextText());
                        } else if (tagName.equalsIgnoreCase("name")) {
                            newVersion.put("name", parser.nextText());
                        } else if (tagName.equalsIgnoreCase("url")) {
                            newVersion.put("url", parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // 获取解析器的状态，
                eventType = parser.next();
            }
            inStream.close();
            System.out.println("readXMLend");
            return newVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
