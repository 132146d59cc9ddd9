/*
 * Adapts a house name and id to the pickerview library's IPickerViewData. The picker shows
 * houseName as the row text and reports houseId as the row's id.
 */
package nei.neiquan.hippo.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class PickerViewData implements IPickerViewData{
    private String houseName;
    private int houseId;

    public PickerViewData(String houseName, int houseId) {
        this.houseName = houseName;
        this.houseId = houseId;
    }

    @Override
    public String getPickerViewText() {
        return houseName;
    }

    @Override
    public int getPickerViewId() {
        return houseId;
    }
}
