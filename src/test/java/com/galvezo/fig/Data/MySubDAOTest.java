/*
 * Exercises MySubDAO under Robolectric: items built with every field set are saved, read back,
 * replaced, deleted and listed through each query, and the assertions fix the filter and sort
 * order of every list. The tests rely on each one starting with an empty store once the
 * application has set it up, so their exact counts hold.
 */
package com.galvezo.fig.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MySubDAOTest {

    // ids as AppUKeyGen hands them out, beyond the range of an int
    private static final long ID = 300000000000000L;

    /**
     * Fills every field, with the id and text fields derived from the offset and the others fixed,
     * so that a read-back can check each column on its own.
     */
    private static MySub item(long id, String company, String subtype, long parentId, boolean released,
                              String liveFromDt, String lastModifiedDate) {
        MySub mySub = new MySub();
        mySub.setProdId(ID + id);
        mySub.setCompany(company);
        mySub.setUpId(7);
        mySub.setParentId(parentId);
        mySub.setTopic("topic " + id);
        mySub.setAuthor("author " + id);
        mySub.setExpDt(Timestamp.valueOf("2027-01-01 00:00:00"));
        mySub.setSubtype(subtype);
        mySub.setLiveFromDt(liveFromDt == null ? null : Timestamp.valueOf(liveFromDt));
        mySub.setDuration(1.5f);
        mySub.setReleased(released);
        mySub.setUrl1("https://a/" + id);
        mySub.setUrl2("https://b/" + id);
        mySub.setNotes("notes " + id);
        mySub.setLastModifiedDate(Timestamp.valueOf(lastModifiedDate));
        return mySub;
    }

    /**
     * Five samples: items 1, 2, 3 and 5 are released, while 4 is not. Item 3 alone has no live
     * date, series 10 holds only items 1 and 2, and items 1 and 5 share a modification time.
     */
    private static void saveSamples() {
        MySubDAO.saveNewOrUpdate(item(1, "A", "video", 10, true, "2026-01-10 08:00:00", "2026-02-01 00:00:00"));
        MySubDAO.saveNewOrUpdate(item(2, "A", "audio", 10, true, "2026-01-05 08:00:00", "2026-03-01 00:00:00"));
        MySubDAO.saveNewOrUpdate(item(3, "B", "video", 20, true, null, "2026-04-01 00:00:00"));
        MySubDAO.saveNewOrUpdate(item(4, "B", "audio", 20, false, "2026-01-01 08:00:00", "2026-05-01 00:00:00"));
        MySubDAO.saveNewOrUpdate(item(5, "A", "video", 20, true, "2026-01-20 08:00:00", "2026-02-01 00:00:00"));
    }

    /**
     * Subtracts ID so that the assertions compare small offsets rather than fifteen-digit ids.
     */
    private static List<Long> ids(List<?> items) {
        List<Long> ids = new ArrayList<>();
        for (Object mySub : items) {
            ids.add(((MySub) mySub).getProdId() - ID);
        }
        return ids;
    }

    @Test
    public void savesAnItemAndReadsEveryFieldBack() {
        MySubDAO.saveNewOrUpdate(item(1, "A", "video", 10, true, "2026-01-10 08:00:00", "2026-02-01 00:00:00"));

        MySub read = MySubDAO.getItem(ID + 1);
        assertEquals(ID + 1, read.getProdId());
        assertEquals("A", read.getCompany());
        assertEquals(7, read.getUpId());
        assertEquals(10, read.getParentId());
        assertEquals("topic 1", read.getTopic());
        assertEquals("author 1", read.getAuthor());
        assertEquals(Timestamp.valueOf("2027-01-01 00:00:00"), read.getExpDt());
        assertEquals("video", read.getSubtype());
        assertEquals(Timestamp.valueOf("2026-01-10 08:00:00"), read.getLiveFromDt());
        // A delta of zero works because 1.5 is exact as a float and must survive storage
        // unchanged.
        assertEquals(1.5f, read.getDuration(), 0f);
        assertTrue(read.isReleased());
        assertEquals("https://a/1", read.getUrl1());
        assertEquals("https://b/1", read.getUrl2());
        assertEquals("notes 1", read.getNotes());
        assertEquals(Timestamp.valueOf("2026-02-01 00:00:00"), read.getLastModifiedDate());
    }

    @Test
    public void aSecondSaveOfTheSameIdReplacesTheItem() {
        saveSamples();
        MySub changed = item(1, "A", "video", 10, false, null, "2026-06-01 00:00:00");
        changed.setTopic("new topic");
        MySubDAO.saveNewOrUpdate(changed);

        // The count stays at 5, so the save replaced the row rather than adding one.
        assertEquals(5, MySubDAO.getList().size());
        MySub read = MySubDAO.getItem(ID + 1);
        assertEquals("new topic", read.getTopic());
        assertFalse(read.isReleased());
        // A null live date overwrites the stored one instead of leaving the old value in place.
        assertNull(read.getLiveFromDt());
    }

    @Test
    public void listsAllItems() {
        saveSamples();
        List<Long> all = ids(MySubDAO.getList());
        // getList promises no order, so the ids are sorted before comparing.
        all.sort(null);
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L), all);
    }

    @Test
    public void listsReleasedItemsNewestFirstAndUndatedLast() {
        saveSamples();
        // Item 4 drops out as unreleased. Item 2 has the latest modification, 5 and 1 share the
        // next one with 5 first, and 3 goes last because it has no live date.
        assertEquals(Arrays.asList(2L, 5L, 1L, 3L), ids(MySubDAO.getReleasedListWith("ALL", "ALL")));
        assertEquals(Arrays.asList(2L, 5L, 1L), ids(MySubDAO.getReleasedListWith("A", "ALL")));
        assertEquals(Arrays.asList(5L, 1L, 3L), ids(MySubDAO.getReleasedListWith("ALL", "video")));
        assertEquals(Arrays.asList(5L, 1L), ids(MySubDAO.getReleasedListWith("A", "video")));
        // Item 4 is the only B audio item and is unreleased, so nothing is left.
        assertTrue(MySubDAO.getReleasedListWith("B", "audio").isEmpty());
    }

    @Test
    public void listsASeriesByLiveDate() {
        saveSamples();
        // Only items 1 and 2 belong to series 10, and item 2's earlier live date puts it first.
        assertEquals(Arrays.asList(2L, 1L), ids(MySubDAO.getListUnderSeries(10)));
    }

    @Test
    public void listsItemsGoingLiveAfterNowInUtcEarliestFirst() {
        TimeZone zone = TimeZone.getDefault();
        // Tokyo's clock runs nine hours ahead of UTC. If the query compared against the local
        // clock, item 7, an hour ahead in UTC, would already count as past, so this zone tells the
        // two clocks apart.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            saveSamples();
            LocalDateTime utcNow = LocalDateTime.now(ZoneOffset.UTC);
            MySubDAO.saveNewOrUpdate(item(6, "A", "video", 10, true, Timestamp.valueOf(utcNow.plusDays(2)).toString(), "2026-02-01 00:00:00"));
            MySubDAO.saveNewOrUpdate(item(7, "B", "audio", 20, false, Timestamp.valueOf(utcNow.plusHours(1)).toString(), "2026-02-01 00:00:00"));
            // Item 8 is released but went live an hour ago, so it must stay out, while unreleased
            // item 7 must still appear.
            MySubDAO.saveNewOrUpdate(item(8, "B", "audio", 20, true, Timestamp.valueOf(utcNow.minusHours(1)).toString(), "2026-02-01 00:00:00"));

            // Earliest first: item 7 at one hour ahead comes before item 6 at two days ahead.
            assertEquals(Arrays.asList(7L, 6L), ids(MySubDAO.getNextLiveItems()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void deletesOneItemAndKeepsTheRest() {
        saveSamples();
        MySubDAO.delete(ID + 3);
        List<Long> rest = ids(MySubDAO.getList());
        rest.sort(null);
        assertEquals(Arrays.asList(1L, 2L, 4L, 5L), rest);
    }

    @Test
    public void unknownIdGivesAnEmptyItemAndMissingValuesReadAsNull() {
        // An unknown id returns an empty item rather than null, with the default 0 id and null
        // text.
        assertEquals(0, MySubDAO.getItem(ID + 99).getProdId());
        assertNull(MySubDAO.getItem(ID + 99).getCompany());

        // Nulls in the text and date columns must come back as null, not as empty strings or zero
        // times.
        MySub bare = item(3, null, null, 20, true, null, "2026-04-01 00:00:00");
        bare.setExpDt(null);
        bare.setTopic(null);
        bare.setAuthor(null);
        bare.setUrl1(null);
        bare.setUrl2(null);
        bare.setNotes(null);
        MySubDAO.saveNewOrUpdate(bare);
        MySub read = MySubDAO.getItem(ID + 3);
        assertEquals(ID + 3, read.getProdId());
        assertNull(read.getCompany());
        assertNull(read.getNotes());
        assertNull(read.getExpDt());
        assertNull(read.getLiveFromDt());
    }
}
