/*
 * Holds one section of the contact page as plain strings: a code name, an inquiry title with four
 * inquiry texts, two contact blocks, four fields named after social networks, and four inquiry
 * links. Gson fills every field from the JSON key given in its SerializedName, and
 * ContactUsResponse keeps these objects in its Sections list. writeToParcel and
 * CREATOR.createFromParcel form a pair that moves all 22 strings through a Parcel in one fixed
 * order. Apart from the four public link fields, code outside this class reaches each field only
 * through its getter and setter.
 */
package com.dordario.shop.businesslogic.information;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is no explicit constructor, so Gson and createFromParcel both use the implicit no-argument
 * one and then set the fields one by one.
 */
public class Section implements Parcelable
{
    /**
     * Gson matches these key names exactly, case included, so renaming a Java field does no harm,
     * but editing a SerializedName value changes which JSON key fills that field.
     */
    @SerializedName("SectionCodeName")
    @Expose
    private String SectionCodeName;
    @SerializedName("inquirytitle")
    @Expose
    private String inquirytitle;
    @SerializedName("firstinquirytext")
    @Expose
    private String firstinquirytext;
    @SerializedName("secondinquirytext")
    @Expose
    private String secondinquirytext;
    @SerializedName("thirdinquirytext")
    @Expose
    private String thirdinquirytext;
    @SerializedName("fourthinquirytext")
    @Expose
    private String fourthinquirytext;
    /**
     * Each contact block is four separate strings (title, label, details, description) that the
     * code never links together. The second block, starting at secondcontacttitle, repeats the
     * same four.
     */
    @SerializedName("firstcontacttitle")
    @Expose
    private String firstcontacttitle;
    @SerializedName("firstcontactlabel")
    @Expose
    private String firstcontactlabel;
    @SerializedName("firstcontacdetails")
    @Expose
    private String firstcontacdetails;
    @SerializedName("firstcontacdescription")
    @Expose
    private String firstcontacdescription;
    @SerializedName("secondcontacttitle")
    @Expose
    private String secondcontacttitle;
    @SerializedName("secondcontactlabel")
    @Expose
    private String secondcontactlabel;
    @SerializedName("secondcontacdetails")
    @Expose
    private String secondcontacdetails;
    @SerializedName("secondcontacdescription")
    @Expose
    private String secondcontacdescription;
    /**
     * These four hold whatever text the JSON gives under those keys; nothing in this class checks
     * or formats it.
     */
    @SerializedName("facebook")
    @Expose
    private String facebook;
    @SerializedName("twitter")
    @Expose
    private String twitter;
    @SerializedName("youtube")
    @Expose
    private String youtube;
    @SerializedName("instagram")
    @Expose
    private String instagram;
    /**
     * The four link fields are public and have no accessors, unlike the rest; they are still
     * written and read in the parcel at its end.
     */
    @SerializedName("firstinquirylink")
    @Expose
    public String firstinquirylink;
    @SerializedName("secondinquirylink")
    @Expose
    public String secondinquirylink;
    @SerializedName("thirdinquirylink")
    @Expose
    public String thirdinquirylink;
    @SerializedName("fourthinquirylink")
    @Expose
    public String fourthinquirylink;

    public String getSectionCodeName()
    {
        return SectionCodeName;
    }

    /**
     * This setter assigns without this., which works because the parameter name differs from the
     * field only in the case of its first letter.
     */
    public void setSectionCodeName(String sectionCodeName)
    {
        SectionCodeName = sectionCodeName;
    }

    /**
     * Each accessor below reads or replaces one field with no checks, so a null left by a missing
     * JSON key is returned as null.
     */
    public String getInquirytitle()
    {
        return inquirytitle;
    }

    public void setInquirytitle(String inquirytitle)
    {
        this.inquirytitle = inquirytitle;
    }

    public String getFirstinquirytext()
    {
        return firstinquirytext;
    }

    public void setFirstinquirytext(String firstinquirytext)
    {
        this.firstinquirytext = firstinquirytext;
    }

    public String getSecondinquirytext()
    {
        return secondinquirytext;
    }

    public void setSecondinquirytext(String secondinquirytext)
    {
        this.secondinquirytext = secondinquirytext;
    }

    public String getThirdinquirytext()
    {
        return thirdinquirytext;
    }

    public void setThirdinquirytext(String thirdinquirytext)
    {
        this.thirdinquirytext = thirdinquirytext;
    }

    public String getFourthinquirytext()
    {
        return fourthinquirytext;
    }

    public void setFourthinquirytext(String fourthinquirytext)
    {
        this.fourthinquirytext = fourthinquirytext;
    }

    public String getFirstcontacttitle()
    {
        return firstcontacttitle;
    }

    public void setFirstcontacttitle(String firstcontacttitle)
    {
        this.firstcontacttitle = firstcontacttitle;
    }

    public String getFirstcontactlabel()
    {
        return firstcontactlabel;
    }

    public void setFirstcontactlabel(String firstcontactlabel)
    {
        this.firstcontactlabel = firstcontactlabel;
    }

    public String getFirstcontacdetails()
    {
        return firstcontacdetails;
    }

    public void setFirstcontacdetails(String firstcontacdetails)
    {
        this.firstcontacdetails = firstcontacdetails;
    }

    public String getFirstcontacdescription()
    {
        return firstcontacdescription;
    }

    public void setFirstcontacdescription(String firstcontacdescription)
    {
        this.firstcontacdescription = firstcontacdescription;
    }

    public String getSecondcontacttitle()
    {
        return secondcontacttitle;
    }

    public void setSecondcontacttitle(String secondcontacttitle)
    {
        this.secondcontacttitle = secondcontacttitle;
    }

    public String getSecondcontactlabel()
    {
        return secondcontactlabel;
    }

    public void setSecondcontactlabel(String secondcontactlabel)
    {
        this.secondcontactlabel = secondcontactlabel;
    }

    public String getSecondcontacdetails()
    {
        return secondcontacdetails;
    }

    public void setSecondcontacdetails(String secondcontacdetails)
    {
        this.secondcontacdetails = secondcontacdetails;
    }

    public String getSecondcontacdescription()
    {
        return secondcontacdescription;
    }

    public void setSecondcontacdescription(String secondcontacdescription)
    {
        this.secondcontacdescription = secondcontacdescription;
    }

    public String getFacebook()
    {
        return facebook;
    }

    public void setFacebook(String facebook)
    {
        this.facebook = facebook;
    }

    public String getTwitter()
    {
        return twitter;
    }

    public void setTwitter(String twitter)
    {
        this.twitter = twitter;
    }

    public String getYoutube()
    {
        return youtube;
    }

    public void setYoutube(String youtube)
    {
        this.youtube = youtube;
    }

    public String getInstagram()
    {
        return instagram;
    }

    public void setInstagram(String instagram)
    {
        this.instagram = instagram;
    }

    /**
     * flags is not used; plain strings need no special handling here.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // All 22 fields are written as values in a fixed order, and createFromParcel must read
        // them in exactly that order. Since every field is a String, swapping two lines on only
        // one side gives no error and simply puts text into the wrong field, so a new field must
        // be added at the same place in both lists.
        parcel.writeValue(SectionCodeName);
        // A null field is written as a null marker rather than skipped, so the count stays at 22
        // values and the reader's positions never shift.
        parcel.writeValue(inquirytitle);
        parcel.writeValue(firstinquirytext);
        parcel.writeValue(secondinquirytext);
        parcel.writeValue(thirdinquirytext);
        parcel.writeValue(fourthinquirytext);
        parcel.writeValue(firstcontacttitle);
        parcel.writeValue(firstcontactlabel);
        parcel.writeValue(firstcontacdetails);
        parcel.writeValue(firstcontacdescription);
        parcel.writeValue(secondcontacttitle);
        parcel.writeValue(secondcontactlabel);
        parcel.writeValue(secondcontacdetails);
        parcel.writeValue(secondcontacdescription);
        parcel.writeValue(facebook);
        parcel.writeValue(twitter);
        parcel.writeValue(youtube);
        parcel.writeValue(instagram);
        parcel.writeValue(firstinquirylink);
        parcel.writeValue(secondinquirylink);
        parcel.writeValue(thirdinquirylink);
        parcel.writeValue(fourthinquirylink);
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds Section objects, including the
     * elements that ContactUsResponse reads back with readList.
     */
    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
        @SuppressWarnings({
                "unchecked"
        })
        @Override
        public Section createFromParcel(Parcel in) {
            // The new instance starts with every field null, and each read below fills one field
            // in the order that writeToParcel wrote it.
            Section instance = new Section();
            // readValue returns Object, and every value here was written from a String field, so
            // each cast yields a String or null.
            instance.SectionCodeName = ((String) in.readValue((String.class.getClassLoader())));
            instance.inquirytitle = ((String) in.readValue((String.class.getClassLoader())));
            instance.firstinquirytext = ((String) in.readValue((String.class.getClassLoader())));
            instance.secondinquirytext = ((String) in.readValue((String.class.getClassLoader())));
            instance.thirdinquirytext = ((String) in.readValue((String.class.getClassLoader())));
            instance.fourthinquirytext = ((String) in.readValue((String.class.getClassLoader())));
            instance.firstcontacttitle = ((String) in.readValue((String.class.getClassLoader())));
            instance.firstcontactlabel = ((String) in.readValue((String.class.getClassLoader())));
            instance.firstcontacdetails = ((String) in.readValue((String.class.getClassLoader())));
            instance.firstcontacdescription = ((String) in.readValue((String.class.getClassLoader())));
            instance.secondcontacttitle = ((String) in.readValue((String.class.getClassLoader())));
            instance.secondcontactlabel = ((String) in.readValue((String.class.getClassLoader())));
            instance.secondcontacdetails = ((String) in.readValue((String.class.getClassLoader())));
            instance.secondcontacdescription = ((String) in.readValue((String.class.getClassLoader())));
            instance.facebook = ((String) in.readValue((String.class.getClassLoader())));
            // Position 16 of 22: if the JSON had no twitter key, null was written here and null is
            // read back, and the youtube read at position 17 is not affected.
            instance.twitter = ((String) in.readValue((String.class.getClassLoader())));
            instance.youtube = ((String) in.readValue((String.class.getClassLoader())));
            instance.instagram = ((String) in.readValue((String.class.getClassLoader())));
            // This read relies on the write order above, 19th of 22, following instagram.
            instance.firstinquirylink = ((String) in.readValue((String.class.getClassLoader())));
            // Positions 20 to 22 finish this Section. When it is one element of a
            // ContactUsResponse list, the next element's data begins right after it, so an extra
            // or missing read here would misalign every Section that follows.
            instance.secondinquirylink = ((String) in.readValue((String.class.getClassLoader())));
            instance.thirdinquirylink = ((String) in.readValue((String.class.getClassLoader())));
            instance.fourthinquirylink = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        // Android uses this to allocate arrays of Section; every element starts as null.
        @Override
        public Section[] newArray(int size) {
            return (new Section[size]);
        }
    };
}
