/*
 * Reads an instrument table from an XML stream with a pull parser and returns its categories in
 * document order. Each instruments element starts a new category, and each instrument element
 * inside it adds an id and name pair to that category. The stream is not closed here, so the
 * caller keeps ownership of it.
 */
package com.melveren.cloudpiano.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/sound.xml 音色表：
 * &lt;sound&gt;&lt;instruments name="分类"&gt;&lt;instrument id="音色号" name="音色名"/&gt;...&lt;/instruments&gt;...&lt;/sound&gt;
 */
public class XmlParseUtils {

    public List<Instruments> parserXml(InputStream is) throws Exception {
        List<Instruments> list = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        // current is the open category; it is null outside an instruments element, so instrument
        // tags outside any category are skipped.
        Instruments current = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if ("instruments".equals(parser.getName())) {
                    // A missing name or id attribute yields null from getAttributeValue, which is
                    // stored as is.
                    current = new Instruments(parser.getAttributeValue(null, "name"));
                    list.add(current);
                } else if ("instrument".equals(parser.getName()) && current != null) {
                    current.instrumentList.add(new Instrument(parser.getAttributeValue(null, "id"),
                            parser.getAttributeValue(null, "name")));
                }
            } else if (eventType == XmlPullParser.END_TAG && "instruments".equals(parser.getName())) {
                current = null;
            }
            eventType = parser.next();
        }
        return list;
    }

    /** 一类音色 */
    public static class Instruments {
        private String name;
        private List<Instrument> instrumentList = new ArrayList<>();

        public Instruments(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<Instrument> getInstrumentList() {
            return instrumentList;
        }

        /** 该类可选的音色（即 instrumentList） */
        public List<Instrument> getLikeList() {
            // Returns the very same list object as getInstrumentList, so changes made through
            // either getter show through both.
            return instrumentList;
        }
    }

    /** 一个音色：id 为发给钢琴的音色号 */
    public static class Instrument {
        private String id;
        private String name;

        public Instrument(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
