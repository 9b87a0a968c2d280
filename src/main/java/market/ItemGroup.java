package market;

import app.base2.ListenerRegistry;

import app.text.StringUtils;

import app.locale.LocalizedText;

import java.util.ArrayList;

public final class ItemGroup extends ListenerRegistry
{
    public final short minLevel;
    public final short maxLevel;

    public final CodeSet key;

    public ArrayList<PriceEntry> children;

    public LocalizedText attributes;
    public String title;
    public String subtitle;

    public final ArrayList<String> tags;

    public ItemGroup ( final CodeSet key )
    {
        super();
        this.children = new ArrayList<>();
        this.attributes = new LocalizedText();
        this.title = "";
        this.subtitle = "";
        this.tags = new ArrayList<>();

        // Copies only the four codes from the given key; its tag and flag are not carried over.
        if ( key != null )
        {
            this.key = new CodeSet(
              key.first, key.second, key.third, key.fourth
            );
        }
        else
        {
            this.key = new CodeSet();
        }
        // minLevel and maxLevel are fixed from the first two codes at construction.
        this.minLevel = this.key.first;
        this.maxLevel = this.key.second;
    }

    /// Returns clone of this instance.
    @Override
    public final Object clone ()
    {
        // Children are appended to a fresh list owned by the clone, so each child is cloned into
        // that list.
        ItemGroup result = (ItemGroup) super.clone();
        result.attributes = (LocalizedText) this.attributes.clone();
        result.children = new ArrayList<>();
        for ( PriceEntry child : this.children )
        {
            result.children.add( (PriceEntry) child.clone() );
        }
        return result;
    }

    ///
    /// Checks whether this instance object matches another.
    ///
    /// @param obj Instance of [ItemGroup] to compare with this instance.
    ///
    @Override
    public final boolean equals ( final Object obj )
    {
        boolean result = obj instanceof ItemGroup;
        if ( result )
        {
            ItemGroup tmp = (ItemGroup) obj;
            // A group whose key has any unset code never equals another group, not even itself.
            if ( this.key != null && this.key.isSet() &&
              tmp != null && tmp.key != null )
            {
                result = this.key.equals( tmp.key );
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    ///
    /// Formats instance to hash code.
    ///
    @Override
    public final int hashCode ()
    {
        return this.key != null ? this.key.hashCode() : Integer.MIN_VALUE;
    }

    ///
    /// Associates a tag value with this instance.
    ///
    /// @param tag A string containing tag value.
    ///
    public final void addTag ( final String tag )
    {
        // Lock on the tag list so concurrent callers cannot add the same tag twice.
        synchronized ( this.tags )
        {
            // Empty and duplicate tags are dropped.
            if ( !StringUtils.isEmpty( tag ) && !this.tags.contains( tag ) )
            {
                this.tags.add( tag );
            }
        }
    }
}
