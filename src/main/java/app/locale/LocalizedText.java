/*
 * Holds one text per language in a concurrent map. put adds or replaces a language's text, or
 * removes it when the text is blank. getText reads by a language with a fallback. copyFrom, merge
 * and getText all lock the map itself, so a clear-and-refill is seen as one step. clone gives the
 * copy its own map, so later puts on one object leave the other unchanged.
 */
package app.locale;

import app.lang.Language;

import app.text.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class LocalizedText implements Cloneable{

    /**
     * toString reads this language first and falls back to English.
     */
    public static Language defaultLanguage = Language.English;
    public ConcurrentHashMap<Language,String> strings = new ConcurrentHashMap<>();


    /**
     * Returns false for Language.None or when the same text is already stored. Otherwise it
     * returns true, including when blank text finds no entry to remove.
     */
    public final boolean put(Language lang, String text){
        if( lang == Language.None ){
            return false;
        }

        if( StringUtils.isBlank(text)){
            if( strings.containsKey(lang) ) {
                strings.remove(lang);
            }

        }else{
            if( strings.containsKey(lang) && text.equals(strings.get(lang)))
                return false;

            strings.put(lang,text);
        }
        return true;
    }

    /*
     * 清除所有Localized字符串
     */
    public final void clear(){
        if( strings.size() > 0)
            strings.clear();
    }


    public final boolean hasText(){
        return strings.size() > 0;
    }



    @Override
    public final Object clone(){
        LocalizedText newObj = null;
        try{
            newObj = (LocalizedText) super.clone();
            // super.clone shares the map field with the source, so a fresh map is filled with the
            // same entries.
            newObj.strings = new ConcurrentHashMap<Language,String>();
            for(Language k : strings.keySet()){
                String s = strings.get(k);
                newObj.strings.put(k, s);
            }
        }catch(CloneNotSupportedException e){
            newObj = this;
        }
        return newObj;
    }

    public final boolean has(Language lang) {
        return this.strings.get(lang) != null;
    }

    /**
     * 清空后复制 src 的所有字符串
     */
    public final void copyFrom(LocalizedText src){
        // getText locks the same map, so it never sees the gap between clear and refill.
        synchronized ( strings ){
            this.strings.clear();
            if( src != null ){
                for(Language k : src.strings.keySet() ) {
                    this.strings.put(k, src.strings.get(k));
                }
            }
        }
    }

    /**
     * Adds the strings of src over the current ones; languages that src lacks keep their text.
     */
    public final void merge(LocalizedText src){
        if( src == null )
            return;
        synchronized ( strings ){
            for(Language k : src.strings.keySet() ) {
                this.strings.put(k, src.strings.get(k));
            }
        }
    }

    /**
     * 先按 lang 再按 fallback 的顺序获取字符串，都没有时返回空字符串
     */
    public final String getText(Language lang, Language fallback){
        String text = "";
        synchronized ( strings ){
            // Language.None is never used as a key. For example, getText(None, English) returns
            // the English text, and returns "" when neither language is stored.
            if( lang != Language.None && strings.containsKey(lang) ){
                text = strings.get(lang);

            }else if( fallback != Language.None && strings.containsKey(fallback) ){
                text = strings.get(fallback);
            }
            if( text == null ) {
                text = "";
            }
        }
        return text;
    }

    @Override
    public final String toString(){
        return this.getText(defaultLanguage, Language.English);
    }


}
