/*
 * Stores named data models in a map for lookup by name and in two parallel lists for lookup by
 * index, and writes and reads them through Java externalization. Adding and removing keep all
 * three collections in step, and reading rebuilds them entry by entry through the same add path.
 */
package com.daltevex.database;

import com.daltevex.data.DataModel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple implementation of {@link com.daltevex.database.DatabaseModel}.
 *
 */
public class SimpleDatabaseModel extends AbstractDatabaseModel implements Externalizable {
    static final long serialVersionUID = 4863824556529176169L;

    /**
     * Lookup by name here skips the inherited ".txt" stripping and scan, so the key must equal a
     * stored name exactly.
     */
    private Map<Object, DataModel> map = new HashMap<Object, DataModel>();
    /**
     * Index i of dataModels and of names refers to the same entry, kept in insertion order.
     */
    private List<DataModel> dataModels = new ArrayList<DataModel>();
    private List<Object> names = new ArrayList<Object>();

    public DataModel getDataModel(Object name) {
        return map.get(name);
    }

    public DataModel getDataModel(int index) {
        return dataModels.get(index);
    }

    public Object getDataModelName(int index) {
        return names.get(index);
    }

    public int getDataModelCount() {
        return dataModels.size();
    }

    public void addDataModel(Object name, DataModel dataModel) {
        // Removing first means a repeated name replaces the old entry and moves it to the end:
        // names [a, b] plus a again gives [b, a]. A null model only removes the entry.
        removeDataModel(name);
        if (dataModel != null) {
            map.put(name, dataModel);
            dataModels.add(dataModel);
            names.add(name);
        }
    }

    public void removeDataModel(Object name) {
        if (map.containsKey(name)) {
            int index = names.indexOf(name);
            dataModels.remove(index);
            names.remove(index);
            map.remove(name);
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // A leading marker; readExternal reads entries only when the first int equals this same
        // value, and otherwise leaves the model as it was.
        out.writeInt(10000);
        out.writeInt(dataModels.size());
        for (int i = 0; i < dataModels.size(); i++) {
            out.writeObject(names.get(i));
            out.writeObject(dataModels.get(i));
        }
    }

    @SuppressWarnings({"unchecked"})
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int version = in.readInt();
        if (version == 10000) {
            int size = in.readInt();
            // New collections are created before the add calls, so a name repeated in the stream
            // keeps only its last model.
            map = new HashMap<Object, DataModel>(size);
            names = new ArrayList<Object>(size);
            dataModels = new ArrayList<DataModel>(size);

            for (int i = 0; i < size; i++) {
                Object name = in.readObject();
                DataModel dataModel = (DataModel) in.readObject();
                addDataModel(name, dataModel);
            }
        }
    }

}
