/*
 * Supplies pager pages, one QuoteFragment per LevelItem, with the item's title passed as the quote
 * text. The page count is the list size.
 */
package app.workout.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import app.model.LevelItem;

public class QuotePagerAdapter extends FragmentPagerAdapter {

    public List<LevelItem> quotes;

    /**
     * Takes a raw List stored as List<LevelItem>; an element of another type fails only when
     * getItem reads it.
     */
    public QuotePagerAdapter(FragmentManager fm, List quotesItem) {
        super(fm);
        quotes = quotesItem;
    }

    @Override
    public Fragment getItem(int position) {
        QuoteFragment quoteFragment = new QuoteFragment();
        LevelItem quote = quotes.get(position);
        Bundle args = new Bundle();
        args.putInt("quote_id", quote.id);
        // The title goes under "quote_text", the key that QuoteFragment reads.
        args.putString("quote_text", quote.title);

        quoteFragment.setArguments(args);
        return quoteFragment;
    }

    @Override
    public int getCount() {
        return this.quotes.size();
    }
}
