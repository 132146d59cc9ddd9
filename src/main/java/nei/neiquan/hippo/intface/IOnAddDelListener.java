/*
 * Receives add and delete results with a total; failures carry which count limit, maximum or
 * minimum, stopped them.
 */
package nei.neiquan.hippo.intface;

public interface IOnAddDelListener {

    enum FailType{
        COUNT_MAX,COUNT_MIN;
    }

    void onAddSuccess(int total);

    void onAddFailed(int total,FailType type);

    void onDelSuccess(int total);

    void onDelFaild(int total,FailType type);
}
