// Stand-in for the Bmob SDK's query over the local store (see Bmob): equality conditions and a
// limit (all rows unless set), rows in file order. The result class comes from the
// FindListener's type argument; each row fills a new instance by reflection on its fields of the
// same names (String, numbers, booleans; a BmobFile from {"filename","url"} or a URL string).
package cn.bmob.v3;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {

    private int limit = Integer.MAX_VALUE;
    private final Map<String, Object> equal = new LinkedHashMap<>();

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equal.put(key, value);
        return this;
    }

    /**
     * Here the rows are read and filled on the calling thread, and only done is posted to the main
     * thread. The real SDK sends the query to the Bmob server over the network in the background.
     */
    public void findObjects(final FindListener<T> listener) {
        List<T> found = null;
        BmobException error = null;
        try {
            found = find(listener);
        } catch (BmobException e) {
            error = e;
        } catch (Exception e) {
            error = new BmobException(BmobException.STORE_ERROR, e.toString());
        }
        final List<T> list = found;
        final BmobException e = error;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(list, e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private List<T> find(FindListener<T> listener) throws Exception {
        Type type = listener.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            throw new BmobException(BmobException.STORE_ERROR, "FindListener has no type argument");
        }
        Class<T> clazz = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        File dir = Bmob.getStoreDir();
        if (dir == null) {
            throw new BmobException(BmobException.NOT_INITIALIZED, "Bmob.initialize has not been called");
        }
        JSONArray rows = readTable(new File(dir, clazz.getSimpleName() + ".json"));
        List<T> out = new ArrayList<>();
        for (int i = 0; i < rows.length() && out.size() < limit; i++) {
            JSONObject row = rows.getJSONObject(i);
            if (matches(row)) {
                T obj = clazz.getDeclaredConstructor().newInstance();
                fill(obj, clazz, row, dir);
                out.add(obj);
            }
        }
        return out;
    }

    private boolean matches(JSONObject row) {
        for (Map.Entry<String, Object> e : equal.entrySet()) {
            Object v = row.opt(e.getKey());
            Object want = e.getValue();
            if (v == null || v == JSONObject.NULL || want == null) {
                return false;
            }
            boolean same = v instanceof Number && want instanceof Number
                    ? ((Number) v).doubleValue() == ((Number) want).doubleValue()
                    : v.toString().equals(want.toString());
            if (!same) {
                return false;
            }
        }
        return true;
    }

    private static void fill(Object obj, Class<?> clazz, JSONObject row, File dir) throws Exception {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || row.isNull(f.getName())) {
                    continue;
                }
                String k = f.getName();
                Class<?> t = f.getType();
                Object v;
                if (t == String.class) {
                    v = row.optString(k);
                } else if (t == int.class || t == Integer.class) {
                    v = row.optInt(k);
                } else if (t == long.class || t == Long.class) {
                    v = row.optLong(k);
                } else if (t == double.class || t == Double.class) {
                    v = row.optDouble(k);
                } else if (t == float.class || t == Float.class) {
                    v = (float) row.optDouble(k);
                } else if (t == boolean.class || t == Boolean.class) {
                    v = row.optBoolean(k);
                } else if (t == BmobFile.class) {
                    JSONObject file = row.optJSONObject(k);
                    v = file != null
                            ? new BmobFile(file.optString("filename"), file.optString("url"), dir)
                            : new BmobFile(new File(row.optString(k)).getName(), row.optString(k), dir);
                } else {
                    continue;
                }
                f.setAccessible(true);
                f.set(obj, v);
            }
        }
    }

    private static JSONArray readTable(File file) throws Exception {
        if (!file.exists()) {
            return new JSONArray();
        }
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8").trim();
        return text.length() == 0 ? new JSONArray() : new JSONArray(text);
    }
}
