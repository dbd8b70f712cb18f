package cybemex.project.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ObservableAdapterMapTest {

    private static class Recorder implements ObservableAdapterMap.Observer<String> {
        final List<String> calls = new ArrayList<>();

        public void onMessageAdded(int newIndex, String value) { calls.add("add " + newIndex + " " + value); }

        public void onMessageClear(int clearIndex) { calls.add("clear " + clearIndex); }

        public void onMessageRemoved(int removedIndex, String value) { calls.add("remove " + removedIndex + " " + value); }

        public void onMessageUpdated(int updatedIndex, String value) { calls.add("update " + updatedIndex + " " + value); }

        public void onMessageRemovedRange(int removedIndex, int size) { calls.add("range " + removedIndex + " " + size); }
    }

    @Test
    public void observersGetListIndicesAndDuplicateKeysActOnFirstMatch() {
        ObservableAdapterMap<Long, String> map = new ObservableAdapterMap<>();
        Recorder recorder = new Recorder();
        map.register(recorder);
        map.put(1L, "a");
        map.put(2L, "b");
        map.put(1L, "c");
        map.update(1L, "A");
        map.update(9L, "x");
        assertEquals("A", map.get(1L));
        assertEquals("c", map.getIndex(2));
        assertNull(map.get(9L));
        map.clear();
        assertEquals(List.of("add 0 a", "add 1 b", "add 2 c", "update 0 A", "clear 3"), recorder.calls);
        assertEquals(0, map.size());
    }

    @Test
    public void putPastSoftCapDropsOldestSlapFirst() {
        ObservableAdapterMap<Integer, String> map = new ObservableAdapterMap<>(160);
        Recorder recorder = new Recorder();
        for (int i = 0; i < 161; i++) {
            map.put(i, "v" + i);
        }
        map.register(recorder);
        map.put(161, "v161");
        assertEquals(List.of("range 0 150", "add 11 v161"), recorder.calls);
        assertEquals("v150", map.getIndex(0));
        assertEquals(12, map.size());

        ObservableAdapterMap<Integer, String> small = new ObservableAdapterMap<>(2);
        for (int i = 0; i < 4; i++) {
            small.put(i, "s" + i);
        }
        assertEquals(4, small.size());
    }

    @Test
    public void removeDropsEntryFromBothListsAtTheReportedIndex() {
        ObservableAdapterMap<Long, String> map = new ObservableAdapterMap<>();
        Recorder recorder = new Recorder();
        map.register(recorder);
        map.put(1L, "a");
        map.put(2L, "b");
        map.remove(1L);
        assertEquals(List.of("add 0 a", "add 1 b", "remove 0 a"), recorder.calls);
        assertNull(map.get(1L));
        assertEquals(1, map.size());
        assertEquals("b", map.getIndex(0));
    }
}
