package com.daltevex.common.convert;

/**
 * Finds the nearest class shared by all non-null values of a column. The column is convertable
 * when that class is narrower than Object and differs from the column type; the values stay as
 * they are.
 */
public class ToCommonTypeConverter implements TypeConverter {
    private Class common;

    @Override
    public boolean isConvertable(Input input) {
        common = null;
        for (int row = 0; row < input.size(); row++) {
            Object v = input.get(row);
            if (v != null) {
                Class cl = v.getClass();
                if (common == null) {
                    common = cl;
                } else {
                    while (!common.isAssignableFrom(cl)) {
                        common = common.getSuperclass();
                    }
                }
            }
        }
        return common != null && common != Object.class && common != input.getType();
    }

    @Override
    public Class convert(Input input, Output output) {
        isConvertable(input);
        return common;
    }

    /**
     * @return the class found by the last isConvertable call, null for a column without values
     */
    public Class getCommon() {
        return common;
    }

    @Override
    public Class getType() {
        return common;
    }
}
