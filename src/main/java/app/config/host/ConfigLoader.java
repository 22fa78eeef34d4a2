/*
 * Loads a language-specific key/value table from an app asset and answers lookups against it. The
 * constructor finds the asset path from the current language, loads and decodes the content, and
 * parses it line by line into two maps. values holds top-level entries, and sections groups
 * sub-entries under the latest top-level key. resolve, resolveKey and getSectionValue only read
 * these maps, so the data is fixed once getInstance has built the shared instance.
 */
package app.config.host;

import android.content.Context;
import android.text.TextUtils;

import app.common.common.task.task.StringDecoder;
import app.common.common.task.task.StringDecoder2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

public class ConfigLoader {

    public static final String tag = StringDecoder2.decode(new byte[]{},18);

    // 현재 싱글톤입니다.
    public static ConfigLoader instance;
    public static ConfigLoader getInstance(Context context) {
        // The first caller's context decides which language file is loaded; later calls return the
        // same instance whatever context they pass.
        if(instance == null) instance = new ConfigLoader(context);
        return instance;
    }

    public HashMap<String, String> values = new HashMap<>();
    /**
     * Raw inner maps, keyed by section name, that map sub-entry keys to the values of lines
     * following that section's line.
     */
    public HashMap<String, HashMap> sections = new HashMap<>();

    public ConfigLoader(Context applicationContext) {
        LogUtils.info(tag, StringDecoder2.decode(new byte[]{},118) + buildFilePath(ActivityTracker.getLanguage(applicationContext)));
        // translate returns an empty string when the context is null, and that text still goes
        // through decode before the emptiness check below.
        String inputStr = translate(buildFilePath(ActivityTracker.getLanguage(applicationContext)), applicationContext);

        final byte[] decrypted = ResultListener.decode(inputStr);
        inputStr = new String(decrypted);
        if (!TextUtils.isEmpty(inputStr)) {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new ByteArrayInputStream(inputStr.getBytes(Charset.forName(StringDecoder.decode(new byte[]{},181)))),
                            Charset.forName(StringDecoder.decode(new byte[]{},61))));
            String strLine;
            // Stays empty until the first top-level line, so sub-entry lines that appear before
            // any section are stored as top-level entries.
            String strSection = "";

            try {
                while (reader.ready()) {
                    strLine = reader.readLine();

                    if (!TextUtils.isEmpty(strLine)) {
                        String[] spt = strLine.split(StringDecoder2.decode(new byte[]{},242));
                        // Lines that do not split into exactly two parts are skipped silently.
                        if (spt != null && spt.length == 2) {
                            // 섹션이 정해진 뒤의 하위 항목은 섹션 맵에 저장
                            if (spt[0].startsWith(StringDecoder2.decode(new byte[]{},124)) && !strSection.isEmpty())
                            {
                                HashMap secType;
                                if (!sections.containsKey(strSection))
                                {
                                    secType = new HashMap();
                                    sections.put(strSection, secType);
                                }
                                else
                                {
                                    secType = sections.get(strSection);
                                }

                                secType.put(spt[0], spt[1]);
                            }
                            else{
                                // Each top-level line both becomes the current section and stores
                                // its value in values, so later sub-entries attach to it.
                                strSection = spt[0].replaceAll(StringDecoder.decode(new byte[]{},247), "");
                                values.put(strSection, spt[1].replaceAll(StringDecoder.decode(new byte[]{},230), ""));
                            }

                        }
                    }
                }
                // Logged only when reading finishes; an IOException ends parsing and keeps
                // whatever was stored so far.
                LogUtils.info(tag, StringDecoder.decode(new byte[]{},15) + values.size());
            } catch (IOException e) {
            }

        } else {
            LogUtils.info(tag, StringDecoder.decode(new byte[]{},52));
        }
    }

    public static String translate(String url,Context appContext) {
        if(appContext == null) return "";

        return AssetCacheLoader.load(appContext, url);
    }

    /**
     * key가 없으면 그냥 key값을 리턴한다.
     */
    public String resolve(String key) {
        return  values.containsKey( key ) ?  values.get( key ) : key;
    }


    public final String buildFilePath(String lang) {
        String hashedLang = KeyHasher.hash(lang);

        StringBuilder sb = new StringBuilder();
        // Splits the hashed language into a two-level path: with a "/" separator a hash of
        // "abcdef" becomes "a/b/cdef". The hash must have at least two characters, or substring
        // throws.
        sb.append(hashedLang.substring(0, 1))
                .append(File.separator)
                .append(hashedLang.substring(1, 2))
                .append(File.separator)
                .append(hashedLang.substring(2));

        return sb.toString();
    }

    public String resolveKey(final String key, boolean bWhole) {

        LogUtils.info(StringDecoder2.decode(new byte[]{},12), StringDecoder.decode(new byte[]{},232) + key + StringDecoder2.decode(new byte[]{},129) + bWhole);
        String result;
        result = key;

        // Here the key's first two split parts are compared with those of each top-level key that
        // carries the marker. values is a HashMap, so when several keys match, which one is found
        // first is unspecified. With no match the key itself is returned.
        if(!bWhole)
        {
            for(String secTemp : values.keySet())
            {
                if(secTemp.contains(StringDecoder.decode(new byte[]{},226)))
                {
                    if(key.contains(StringDecoder.decode(new byte[]{},35)))
                    {
                        LogUtils.info(StringDecoder2.decode(new byte[]{},14), StringDecoder.decode(new byte[]{},18) + secTemp);
                        String[] sptArrKey = key.split(StringDecoder.decode(new byte[]{},3));
                        String[] sptArrSec = secTemp.split(StringDecoder.decode(new byte[]{},166));

                        if (sptArrKey.length < 2 || sptArrSec.length < 2 ||
                                !(sptArrKey[0].equals(sptArrSec[0]) && sptArrKey[1].equals(sptArrSec[1])))
                            continue;

                        result = values.get(secTemp);
                        break;

                    }

                }
            }
        }
        else
        {
            // Only an exact lookup is done here, falling back to the key itself.
            if(values.containsKey( key ))
            {
                result = values.get( key );
            }


        }

        return result;

    }

    public String getSectionValue(String section, String key)
    {
        if(TextUtils.isEmpty(section) || TextUtils.isEmpty(key)) return "";
        String result = "";
        if(!sections.containsKey(section)) return result;

        HashMap mapSec = sections.get(section);

        // Matching is by substring, not equality, so key "ab" matches a stored "xaby". With
        // several matches the first in HashMap order wins.
        for(Object oj: mapSec.keySet())
        {
            if(((String)oj).contains(key))
            {
                result = (String)mapSec.get(oj);
                break;
            }
        }


        return result;
    }

}
