package app.settings;

/**
 * Вариант {@link Map} для отображения ключей int в значения Object.
 */
public final class SparseObjectArray implements Cloneable {
    /**
     * This sentinel marks a removed slot. getOrDefault treats it as absent, and put may reuse its
     * slot.
     */
    public static final Object DELETED = new Object();
    /**
     * keys[0..size) is kept in ascending order without duplicates. Slots at size and beyond are
     * unused.
     */
    public int size;
    public int[] keys;
    public Object[] values;

    /**
     * Создаёт новый массив, содержащий значения типа {@link Object}.
     */
    public SparseObjectArray() {
        // The smallest (1 << i) − 12 that is at least 40 is 52 (i = 6), so the map starts with 13
        // slots.
        int idealIntArraySize = 0;
        for (int i = 4; i < 32; i++) if (40 <= ((1 << i) - 12)) {
            idealIntArraySize = (1 << i) - 12;
            break;
        }
        int i = idealIntArraySize / 4;
        keys = new int[i];
        values = new Object[i];
    }

    /**
     * Помещает значение в массив с указанным ключом. Если ключ больше всех ранее
     * добавленных, значение добавляется в конец, иначе используется {@link #put}.
     *
     * @param key ключ для отображения
     * @param value добавляемое значение
     */
    public void append(int key, Object value) {
        // The fast path is taken only for a key larger than the last one. Otherwise put keeps the
        // order and replaces a duplicate key.
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            return;
        }
        int pos = size;
        if (pos >= keys.length) {
            // For example, size 13 gives n = 56, and the smallest fitting (1 << i) − 12 is 116, so
            // 29 slots. If no i fits, n itself is used.
            int n = (pos + 1) * 4;
            int idealIntArraySize = n;
            for (int i = 4; i < 32; i++) if (n <= ((1 << i) - 12)) {
                idealIntArraySize = (1 << i) - 12;
                break;
            }
            int[] nkeys = new int[idealIntArraySize / 4];
            Object[] nvalues = new Object[idealIntArraySize / 4];
            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);
            keys = nkeys;
            values = nvalues;
        }
        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    @Override
    public SparseObjectArray clone() {
        SparseObjectArray clone = null;
        try {
            clone = (SparseObjectArray) super.clone();
            // The arrays are copied so that put on the clone leaves the original untouched. The
            // stored values themselves are shared.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>valueIfKeyNotFound</code> if no such mapping has been made.
     */
    public Object getOrDefault(int key, Integer valueIfKeyNotFound) {
        // A negative result means the key is absent. put treats it as the complement of the
        // insertion point.
        int i = Prefs.binarySearch(size, key, keys);
        if (i < 0 || values[i] == DELETED) return valueIfKeyNotFound;
        return values[i];
    }

    /**
     * Добавляет новый объект {@code value} в соответствие с {@code key}, заменяя предыдущее сопоставление для ключа, если оно было.
     */
    public void put(int key, Object value) {
        int i = Prefs.binarySearch(size, key, keys);
        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;
            // A deleted slot at the insertion point can be reused without shifting, because the
            // key order stays correct.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }
            if (size >= keys.length) {
                int n = (size + 1) * 4;
                int idealIntArraySize = n;
                for (int idx = 4; idx < 32; idx++) if (n <= ((1 << idx) - 12)) {
                    idealIntArraySize = (1 << idx) - 12;
                    break;
                }
                int[] nkeys = new int[idealIntArraySize / 4];
                Object[] nvalues = new Object[idealIntArraySize / 4];
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);
                keys = nkeys;
                values = nvalues;
            }
            // The tail is shifted right by one to open slot i for the new key.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }
            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    @Override
    public String toString() {
        if (size <= 0) return "{}";
        // The buffer is sized at about 28 characters per entry.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) buffer.append(", ");
            buffer.append(keys[i]);
            buffer.append('=');
            Object mapValue = values[i];
            // A map stored as its own value is printed as text to avoid endless recursion.
            if (mapValue != this) buffer.append(mapValue);
            else buffer.append("(this Map)");
        }
        buffer.append('}');
        return buffer.toString();
    }
}
