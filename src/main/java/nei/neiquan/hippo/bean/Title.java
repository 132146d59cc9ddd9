/*
 * Holds one neighbour-help category, an id and a name, and implements Parcelable so it can pass
 * between Android components. writeToParcel writes the id and then the name, and the protected
 * constructor reads them back in that order.
 */
package nei.neiquan.hippo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Function:邻里帮分类(标签页)
 */
public class Title implements Parcelable {

    private int id;//分类 id
    private String name;//分类名称

    public Title() {
    }

    protected Title(Parcel in) {
        // Must read in the same order writeToParcel writes, int first and then string; swapping
        // them would read wrong data.
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<Title> CREATOR = new Creator<Title>() {
        @Override
        public Title createFromParcel(Parcel in) {
            return new Title(in);
        }

        @Override
        public Title[] newArray(int size) {
            return new Title[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
