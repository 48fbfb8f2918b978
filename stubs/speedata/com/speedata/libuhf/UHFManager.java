// Stand-in for Speedata libuhf UHFManager: a reader with no radio; tags a run puts in its field are reported while inventory runs.
package com.speedata.libuhf;

import android.content.Context;

import com.speedata.libuhf.bean.SpdInventoryData;
import com.speedata.libuhf.interfaces.OnSpdInventoryListener;

import java.util.ArrayList;
import java.util.List;

public class UHFManager {
    private static Reader reader;

    public static synchronized IUHFService getUHFService(Context context) {
        // The context is ignored and one shared Reader is always returned, where the library uses
        // it to set up the module.
        if (reader == null) {
            reader = new Reader();
        }
        return reader;
    }

    /** Brings a tag into the reader's field. */
    public static synchronized void putTag(String epc) {
        getUHFService(null);
        reader.tags.add(epc);
        if (reader.inventory) {
            reader.report(epc);
        }
    }

    /** Empties the reader's field. */
    public static synchronized void clearTags() {
        if (reader != null) {
            reader.tags.clear();
        }
    }

    /** The reader the app was given, to read back what it was asked. */
    public static Reader reader() {
        return reader;
    }

    public static class Reader implements IUHFService {
        final List<String> tags = new ArrayList<>();
        public boolean open, inventory;
        public int antennaPower = -1;
        private OnSpdInventoryListener listener;

        @Override
        public int openDev() {
            open = true;
            // Always succeeds with no device behind it, while the library's call opens the
            // hardware and can fail.
            return 0;
        }

        @Override
        public void closeDev() {
            open = false;
            inventory = false;
        }

        @Override
        public int setInvMode(int invMode, int addr, int length) {
            return open ? 0 : -1;
        }

        @Override
        public int setAntennaPower(int power) {
            antennaPower = power;
            return open ? 0 : -1;
        }

        @Override
        public void inventoryStart() {
            inventory = open;
            if (inventory) {
                for (String epc : new ArrayList<>(tags)) {
                    report(epc);
                }
            }
        }

        void report(String epc) {
            if (listener != null) {
                listener.getInventoryData(new SpdInventoryData(epc));
            }
        }

        @Override
        public void inventoryStop() {
            inventory = false;
        }

        @Override
        public void setOnInventoryListener(OnSpdInventoryListener listener) {
            this.listener = listener;
        }
    }
}
