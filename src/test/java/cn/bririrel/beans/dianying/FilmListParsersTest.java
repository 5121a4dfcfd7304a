/*
 * Parses category, column and page answers. A category answer gives tabs and filter groups, each
 * with a title and items, and groups absent from the answer come back null. The tabs array is
 * required, and parsing throws JSONException without it. A page answer likewise fails without
 * totalPages. Fields missing from a film item, such as mark, read as null.
 */
package cn.bririrel.beans.dianying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilmListParsersTest {

	@Test
	public void categoryGivesTabsAndFilterGroupsAndAColumnTabsAlone() throws Exception {
		// Only the area and sort groups are present, so the type and year groups come back null
		// below.
		DyTabBean category = DyTabBean.convertFromJsonObject("{\"tabs\":[{\"name\":\"最新\",\"template\":\"1\",\"link\":\"5\"},"
				+ "{\"name\":\"专题\",\"template\":\"2\",\"link\":\"\"}],"
				+ "\"area\":{\"title\":\"地区\",\"items\":[{\"name\":\"全部\",\"link\":\"all\"},{\"name\":\"内地\",\"link\":\"cn\"}]},"
				+ "\"sort\":{\"title\":\"排序\",\"items\":[{\"name\":\"最热\",\"link\":\"1\"}]}}");
		assertEquals("2", category.getDyTabItems().get(1).getTemplate());
		// getArea returns the group's title, while its items come from getDyAreaItems.
		assertEquals("地区", category.getArea());
		assertEquals("cn", category.getDyAreaItems().get(1).getLink());
		assertEquals("1", category.getDySortItems().get(0).getLink());
		assertNull(category.getType());
		assertNull(category.getDyYearItems());

		// A column answer holding tabs alone parses, and every filter group is null.
		DyTabBean column = DyTabBean.convertFromJsonObject("{\"tabs\":[{\"name\":\"全部\",\"template\":\"1\",\"link\":\"tp1\"}]}");
		assertEquals("tp1", column.getDyTabItems().get(0).getLink());
		assertNull(column.getDyQualityItems());
	}

	/**
	 * A type group does not make up for the missing tabs array.
	 */
	@Test(expected = JSONException.class)
	public void columnWithoutTabsFails() throws Exception {
		DyTabBean.convertFromJsonObject("{\"type\":{\"title\":\"类型\",\"items\":[]}}");
	}

	@Test
	public void pageGivesItsFilmsAndAFilmLacksWhatItsItemLacks() throws Exception {
		// currPage, totalPages and totalResults are read as numbers, not strings.
		DyTabDateBean page = DyTabDateBean.convertFromJsonObject("{\"currPage\":2,\"totalPages\":3,\"totalResults\":7,"
				+ "\"items\":[{\"uuid\":\"m1\",\"title\":\"A\",\"mark\":\"8.1\"},{\"uuid\":\"m2\",\"title\":\"B\"}]}");
		assertEquals(2, page.getCurrPage());
		assertEquals(3, page.getTotalPages());
		assertEquals(7, page.getTotalResults());
		assertEquals("8.1", page.getItems().get(0).getMark());
		assertEquals("B", page.getItems().get(1).getTitle());
		// The second film has no mark, so it reads null rather than empty.
		assertNull(page.getItems().get(1).getMark());
	}

	/**
	 * DyTopicBean requires totalPages: currPage and totalResults alone are not enough.
	 */
	@Test(expected = JSONException.class)
	public void pageWithoutItsPageCountFails() throws Exception {
		DyTopicBean.convertFromJsonObject("{\"currPage\":1,\"totalResults\":1,\"items\":[]}");
	}
}
