/*
 * Groups a list of magazine issues by release year and keeps an index from offer name to issue,
 * all built once in the constructor. Each section holds one year's issues sorted by the items' own
 * ordering, and the sections run from the newest year to the oldest. filter works on the original
 * ungrouped list in three passes: category, then optional purchased-only, then an optional
 * case-insensitive text match.
 */
package de.telderex.app.lfi.magazine;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.garrinex.android.iab.InAppOfferManager;
import net.garrinex.android.iab.Offer;

/**
 * Groups the list of downloadable issues by year
 */
public class IssueGroups {
    /**
     * Kept as passed in and used by filter, hasNoIssues, equals and hashCode.
     */
    private List<MagazineItem> issues;
    private List<Integer> years;
    private SparseArray<List<MagazineItem>> issuesByYear;
    private List<MagazineYear> sections;
    /**
     * Keyed by getOfferName; if two issues share an offer name, the later one in the list replaces
     * the earlier one.
     */
    private Map<String, MagazineItem> issuesByOffer;

    /**
     * Constructor
     *
     * @param issues the issues to be grouped
     */
    IssueGroups(final List<MagazineItem> issues) {
        // The list is kept as given. Its items are grouped by getReleaseYear.
        this.issues = issues;
        this.sections = new ArrayList<>();
        this.issuesByYear = new SparseArray<>();
        this.years = new ArrayList<>();
        this.issuesByOffer = new HashMap<>();

        // Collects each distinct year once, so the years list gets no duplicates even when a year
        // has many issues.
        Set<Integer> yearsSet = new HashSet<>();

        for (MagazineItem item : issues) {
            int yearOfIssue = item.getReleaseYear();
            yearsSet.add(yearOfIssue);

            // The SparseArray returns null for a year not seen yet, which is when a new group list
            // is created and stored.
            List<MagazineItem> issuesOfYear = issuesByYear.get(yearOfIssue);
            if (issuesOfYear == null) {
                issuesOfYear = new ArrayList<>();
                issuesByYear.put(yearOfIssue, issuesOfYear);
            }

            issuesOfYear.add(item);
            issuesByOffer.put(item.getOfferName(), item);
        }

        years.addAll(yearsSet);
        // Negating compareTo gives descending order; years {2019, 2021, 2020} become [2021, 2020,
        // 2019], so the newest section comes first.
        Collections.sort(years, (i2, i1) -> i2.compareTo(i1) * -1);

        for (Integer year : years) {
            MagazineYear section = new MagazineYear();
            section.year = year;

            List<MagazineItem> group = issuesByYear.get(year);
            // Sorts in place, using MagazineItem's own compareTo, the same list object that
            // issuesByYear holds and that the section then exposes.
            Collections.sort(group);

            section.items = group;
            sections.add(section);
        }
    }

    final List<MagazineYear> getSections() {
        return sections;
    }

    boolean hasNoIssues() {
        return issues.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IssueGroups)) return false;

        IssueGroups that = (IssueGroups) o;

        // Equality depends only on the issue list, because every other field is derived from it in
        // the constructor.
        return issues != null ? issues.equals(that.issues) : that.issues == null;

    }

    @Override
    public int hashCode() {
        return issues != null ? issues.hashCode() : 0;
    }

    MagazineItem findByOffer(Offer offer) {
        // Returns null when no issue was registered under the offer's reference name.
        return issuesByOffer.get(offer.getReferenceName());
    }

    final List<Integer> getYears() {
        return years;
    }

    /**
     * Filters a list of magazine items by a category, a string or availability. The filtered result list is returned.
     *
     * @param context context
     * @param issueFilter Filter containing a category, string or info about availability
     * @return filtered List with issues of the specific category
     */
    public List<MagazineItem> filter (final Context context, final MagazineFilter issueFilter) {
        final List<MagazineItem> filteredList = new ArrayList<>();

        for (MagazineItem issue : issues) {

            // An issue is kept only if it matches the category; the default branch drops every
            // issue for any other category value.
            switch (issueFilter.category) {
                case MAGAZINE:
                    if (issue.getOffer().isMagazineIssue()) {
                        filteredList.add(issue);
                    }
                    break;
                case BOOK:
                    if (issue.isBook()) {
                        filteredList.add(issue);
                    }
                    break;
                case SPECIAL:
                    if (issue.isSpecialIssue()) {
                        filteredList.add(issue);
                    }
                    break;
                case ALL:
                    filteredList.add(issue);
                    break;
                default:
                    break;
            }
        }

        // With purchasedOnly, only issues whose offer is purchased are kept.
        if (issueFilter.purchasedOnly) {
            Iterator<MagazineItem> iterator = filteredList.iterator();
            while (iterator.hasNext()) {
                final MagazineItem issue = iterator.next();
                // Keeps an issue only when the in-app offer manager reports its offer as
                // purchased; the manager is fetched once for each issue.
                if (!InAppOfferManager.getInstance(context).isOfferPurchased(issue.getOffer())) {
                    iterator.remove();
                }
            }
        }

        final String filterString = issueFilter.label;

        // A null label skips text matching; otherwise an issue stays if either its offer
        // description or its title contains the label, ignoring case.
        if (filterString != null) {
            final String lowerCaseFilterString = filterString.toLowerCase();
            Iterator<MagazineItem> iterator = filteredList.iterator();
            while (iterator.hasNext()) {
                final MagazineItem issue = iterator.next();
                final String issueDescription = issue.getOffer().getDescription().toLowerCase();
                final String issueTitle = issue.getTitle().toLowerCase();
                if (!((issueDescription != null && issueDescription.contains(lowerCaseFilterString))
                        || (issueTitle != null && issueTitle.contains(lowerCaseFilterString)))) {
                    iterator.remove();
                }
            }
        }

        return filteredList;
    }
}
