/**
 * Mutable holder for a call registration: a customer id plus product code, model serial number,
 * standard problem and remarks. Each field starts as 0 or an empty string, and each setter stores
 * its argument as given with no checks, so passing null makes the matching getter return null.
 */
public class CallReg {
    private int _CustomerId = 0;
    private String _ProductCode = "";
    private String _ModelSerialNo = "";
    private String _StandardProblem = "";
    private String _Remarks = "";

    public int get_CustomerId() {
        return _CustomerId;
    }

    public void set_CustomerId(int _CustomerId) {
        this._CustomerId = _CustomerId;
    }

    public String get_ProductCode() {
        return _ProductCode;
    }

    public void set_ProductCode(String _ProductCode) {
        this._ProductCode = _ProductCode;
    }

    public String get_ModelSerialNo() {
        return _ModelSerialNo;
    }

    public void set_ModelSerialNo(String _ModelSerialNo) {
        this._ModelSerialNo = _ModelSerialNo;
    }

    public String get_StandardProblem() {
        return _StandardProblem;
    }

    public void set_StandardProblem(String _StandardProblem) {
        this._StandardProblem = _StandardProblem;
    }

    public String get_Remarks() {
        return _Remarks;
    }

    public void set_Remarks(String _Remarks) {
        this._Remarks = _Remarks;
    }
}
