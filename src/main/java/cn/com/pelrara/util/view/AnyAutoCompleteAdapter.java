/*
 * Backs an AutoCompleteTextView with strings from a caller-supplied list, filtered by substring,
 * and also serves as that view's Validator. The filter builds a new list in performFiltering and
 * swaps it into mListdataFilter in publishResults, and getCount, getItem and getView read that
 * list. Until the first filtering run the dropdown has no items. fixText and isValid check against
 * the full list, not the filtered one.
 */
package cn.com.pelrara.util.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AnyAutoCompleteAdapter extends BaseAdapter implements Filterable, AutoCompleteTextView.Validator
{
    private Context mContext;
    private List<String> mListdata;
    /**
     * Starts empty, so getCount is 0 until a filter result has been published.
     */
    private List<String> mListdataFilter = new ArrayList<>();
    private ArrayFilter mFilter;

    public AnyAutoCompleteAdapter(Context context, List<String> listdata)
    {
        mContext = context;
        // Holds the caller's list by reference, so later changes by the caller show up in the next
        // filtering or validation.
        mListdata = listdata;
    }

    @Override
    public int getCount()
    {
        return mListdataFilter.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mListdataFilter.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions serve as ids, so an id points to a different string after each new filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        if (convertView == null)
        {
            // The platform's single-line dropdown layout has a TextView as its root, which the
            // casts below rely on. Padding is set only on newly inflated views; recycled views
            // already carry it.
            convertView = ((LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    android.R.layout.simple_dropdown_item_1line, null);
            convertView.setPadding(6, 10, 6, 10);
            ((TextView) convertView).setText(mListdataFilter.get(position));
        } else
        {
            ((TextView) convertView).setText(mListdataFilter.get(position));
        }
        return convertView;
    }

    @Override
    public Filter getFilter()
    {
        // Created on first use, and the same filter is returned after that.
        if (mFilter == null)
        {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    @Override
    public CharSequence fixText(CharSequence invalidText)
    {
        // 逐步截短输入，返回完全匹配项或以其为前缀的较长项
        while (invalidText != null && invalidText.length() > 0)
        {
            if (mListdata.contains(invalidText.toString()))
            {
                return invalidText;
            }
            for (String str : mListdata)
            {
                if (str.length() > invalidText.length())
                {
                    if (str.startsWith(invalidText.toString()))
                    {
                        return str;
                    }
                }
            }
            // Drops the last character and tries again. For example, with ["abc","abd"], input
            // "abx" has no match, so it is cut to "ab", where "abc" is longer and starts with "ab"
            // and is returned. If nothing ever matches, the loop ends on "" and returns that.
            invalidText = invalidText.subSequence(0, invalidText.length() - 1);
        }

        return invalidText;
    }

    @Override
    public boolean isValid(CharSequence text)
    {
        // Requires an exact, case-sensitive match in the full list. text must not be null.
        if (mListdata.contains(text.toString()))
        {
            return true;
        }
        return false;
    }

    private class ArrayFilter extends Filter
    {

        @Override
        protected FilterResults performFiltering(CharSequence prefix)
        {
            FilterResults results = new FilterResults();

            // A new list is built here and handed to getCount/getItem in publishResults.
            List<String> filtered = new ArrayList<>();

            List<String> list = mListdata;

            // A null or empty constraint shows the whole list.
            if (prefix == null || prefix.length() == 0)
            {
                filtered.addAll(list);
            } else
            {
                String prefixString = prefix.toString();

                int count = list.size();

                for (int i = 0; i < count; i++)
                {
                    String value = list.get(i);

                    // Uses contains, not startsWith, so "bc" matches "abc". Matching is
                    // case-sensitive.
                    if (value.contains(prefixString))
                    {
                        filtered.add(value);
                    }
                }
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results)
        {
            // With no matches the adapter signals invalidation instead of a change, so observers
            // treat the data as no longer valid.
            mListdataFilter = (List<String>) results.values;
            if (results.count > 0)
            {
                notifyDataSetChanged();
            } else
            {
                notifyDataSetInvalidated();
            }

        }

    }

}
