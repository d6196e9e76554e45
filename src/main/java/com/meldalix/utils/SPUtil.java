/*
 * Keeps one process-wide instance tied to a single SharedPreferences file name, and reads and
 * writes values in that file. init must run before getSPUtil, which throws otherwise, and only the
 * first init call takes effect. Objects are stored by Java-serializing them, Base64-encoding the
 * bytes and saving the text under a key; getObjectFromShare reverses those steps. Overloads
 * without a Context use AppContext.getApplication(), and overloads without a file name use the
 * name given to init. The typed save and get pairs wrap the matching SharedPreferences calls and
 * write with commit.
 */
package com.meldalix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.meldalix.app.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SPUtil {
    /**
     * Set once by init and returned by getSPUtil; it stays null until init runs.
     */
    private static SPUtil spUtil = null;
    /**
     * The constructor always replaces this initial value with the name passed to init.
     */
    private String preferenceName = "Framework";

    private SPUtil(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    /**
     * Checks for null, locks on the class, then checks again, so two threads racing through the
     * first call create one instance; a later call with a different name is ignored and the first
     * name stays.
     */
    public static void init(String preferenceName) {
        if (spUtil == null) {
            synchronized (SPUtil.class) {
                if (spUtil == null) {
                    spUtil = new SPUtil(preferenceName);
                }
            }
        }
    }

    public static SPUtil getSPUtil() {
        if (spUtil == null) {
            throw new RuntimeException("init spUtil");
        }
        return spUtil;
    }


    public <T> boolean saveObjectToShare(String key, T t) {
        return saveObjectToShare(AppContext.getApplication(), this.preferenceName, key, t);
    }

    public <T> boolean saveObjectToShare(Context context, String key, T t) {
        return saveObjectToShare(context, this.preferenceName, key, t);
    }

    /**
     * A null value is saved as an empty string, which getObjectFromShare reads as absent and turns
     * back into null. The object must be Serializable at runtime. Otherwise writeObject throws
     * NotSerializableException, which is an IOException, and the method returns false. The result
     * reflects only whether an IOException was caught; the boolean returned by commit is not
     * checked.
     */
    public <T> boolean saveObjectToShare(Context context, String preferenceName, String key, T t) {
        boolean success = true;
        try {
            SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            if (null == t) {
                editor.putString(key, "");
                editor.commit();
            } else {
                ByteArrayOutputStream toByte = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(toByte);
                oos.writeObject(t);
                // Base64.DEFAULT wraps long output with line breaks, and decoding with the same
                // flag accepts them.
                String payCityMapBase64 = new String(Base64.encode(toByte.toByteArray(), Base64.DEFAULT));
                editor.putString(key, payCityMapBase64);
                editor.commit();
            }
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public <T> T getObjectFromShare(String key) {

        return getObjectFromShare(AppContext.getApplication(),
                this.preferenceName, key);

    }

    public <T> T getObjectFromShare(Context context, String key) {
        return getObjectFromShare(context, this.preferenceName, key);

    }

    /**
     * Returns null when the key is missing or holds an empty string. Any exception while decoding
     * or deserializing, such as bad Base64 text or a class that cannot be found, is printed and
     * swallowed, so null also comes back for damaged data. The cast to T is unchecked, so a wrong
     * type only fails where the caller assigns the result.
     */
    public <T> T getObjectFromShare(Context context, String preferenceName,
                                    String key) {
        Object object = null;
        try {
            String payCityMapBase64 = context.getSharedPreferences(
                    preferenceName, Context.MODE_PRIVATE).getString(key, "");

            if (payCityMapBase64.length() != 0) {
                byte[] base64Bytes = Base64.decode(payCityMapBase64,
                        Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(
                        base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                object = ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (T) object;
    }

    /**
     * 保存到SharedPreferences
     */

    public void saveString(String key, String value) {
        // Each save opens the file again through the application context and blocks in commit
        // until the value is written.
        SharedPreferences sp = AppContext.getApplication()
                .getSharedPreferences(this.preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Each getter returns the given default when the key is absent; a key stored under another
     * type makes SharedPreferences throw ClassCastException.
     */
    public String getString(String key, String defValut) {
        SharedPreferences sp = AppContext.getApplication()
                .getSharedPreferences(this.preferenceName, Context.MODE_PRIVATE);
        return sp.getString(key, defValut);
    }

    public void saveboolean(String key, boolean value) {
        SharedPreferences sp = AppContext.getApplication()
                .getSharedPreferences(this.preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValut) {
        SharedPreferences sp = AppContext.getApplication()
                .getSharedPreferences(this.preferenceName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValut);
    }

    public void saveInt(String key, int value) {
        SharedPreferences sp = AppContext.getApplication()
                .getSharedPreferences(this.preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int defValut) {
        SharedPreferences sp = AppContext.getApplication()
                .getSharedPreferences(this.preferenceName, Context.MODE_PRIVATE);
        return sp.getInt(key, defValut);
    }

    public void saveFloat(String key, float value) {
        SharedPreferences sp = AppContext.getApplication()
                .getSharedPreferences(this.preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public float getFloat(String key, float defValut) {
        SharedPreferences sp = AppContext.getApplication()
                .getSharedPreferences(this.preferenceName, Context.MODE_PRIVATE);
        return sp.getFloat(key, defValut);
    }

    public void saveLong(String key, long value) {
        SharedPreferences sp = AppContext.getApplication()
                .getSharedPreferences(this.preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long defValut) {
        SharedPreferences sp = AppContext.getApplication()
                .getSharedPreferences(this.preferenceName, Context.MODE_PRIVATE);
        return sp.getLong(key, defValut);
    }
}
