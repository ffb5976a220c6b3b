/*
 * Passes each change of the search text to the export screen's adapter, which narrows its list to
 * names holding it.
 */
package app;

import androidx.appcompat.widget.SearchView;

import com.obriria.downloadmanager.ExportFilesActivity;

/**
 * Filters the export list by name as the query is typed.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {

    private final ExportFilesActivity activity;

    public SearchQueryListener(ExportFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Before the screen builds its adapter there is nothing to filter; false leaves the search
        // view's own handling in place.
        if (activity.adapter == null) {
            return false;
        }
        activity.adapter.filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, since every keystroke already filters.
        return false;
    }
}
