/*
 * Checks FilterViewModel's two steps: selectOption only records a pending choice, commitSelections
 * makes it current, and currentSelections gives the parameter map for the grid's request. The
 * facets are built in the test, each FacetFilter starting at position -1.
 */
package miroria.voo.be.voo_mobile.filter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.model.Facet;
import app.model.FacetFilter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the choices of the filter page become the parameters of a grid's list request (facet lists as Moshi reads them). */
@RunWith(RobolectricTestRunner.class)
public class FacetSelectionTest {
    /**
     * Sort facets hold the whole parameter as name=value, while genre facets hold only the value.
     */
    private final Facet byName = new Facet("A to Z", "sort=name");
    private final Facet byNameDown = new Facet("Z to A", "sort=-name");
    private final Facet thriller = new Facet("Thriller", "Thriller");
    private final FacetFilter sort = new FacetFilter("sort", "sort", Arrays.asList(byName, byNameDown), -1);
    private final FacetFilter genre = new FacetFilter("genre", "array", Arrays.asList(new Facet("Drama", "Drama"), thriller), -1);

    @Test
    public void confirmedChoicesBecomeParametersNamedByTheirFacetAndTheSortCodeIsSplit() {
        FilterViewModel filters = new FilterViewModel();
        filters.loadFacets(List.of(sort, genre), null);
        filters.selectOption(sort, byNameDown);
        filters.selectOption(genre, thriller);
        // Until the commit, neither choice appears in currentSelections.
        assertEquals(Map.of(), filters.currentSelections());

        filters.commitSelections();
        // The sort code is split at =, so sort=-name gives sort to -name; the genre choice appears
        // under genre with its plain value.
        assertEquals(Map.of("sort", "-name", "genre", "Thriller"), filters.currentSelections());
        assertTrue(filters.isSortChanged());
    }

    @Test
    public void theDefaultSortIsPreselectedCountsAsNoChangeAndResetClearsEveryChoice() {
        FilterViewModel filters = new FilterViewModel();
        // The filter with no facets is left out, and the default sort string preselects the facet
        // whose value matches it, at position 0.
        filters.loadFacets(List.of(sort, genre, new FacetFilter("empty", "array", List.of(), -1)), "sort=name");
        assertEquals(List.of(sort, genre), filters.getFacets());
        assertEquals(Integer.valueOf(0), sort.getSelectedPosition());

        filters.selectOption(sort, byName);
        filters.commitSelections();
        // Committing the preselected default sort again does not count as a sort change.
        assertFalse(filters.isSortChanged());

        filters.selectOption(genre, thriller);
        // After clearPending and a new commit the map is empty, so the committed sort is cleared
        // along with the pending genre.
        filters.clearPending();
        filters.commitSelections();
        assertEquals(Map.of(), filters.currentSelections());
    }
}
