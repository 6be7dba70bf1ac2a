/**
 * Completion callback: onSuccess, or onFailure with the error code the caller chose.
 */
public interface ResultListener {

    void onSuccess();
    void onFailure(int errCode);
    
}
