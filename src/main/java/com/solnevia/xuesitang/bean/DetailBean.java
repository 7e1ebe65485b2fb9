/*
 * Serializable holder for a material id, an integer predict_time and a result, exposed through
 * public fields and simple getters and setters; result is kept as a String even though its sample
 * value is numeric.
 */
package com.solnevia.xuesitang.bean;

import java.io.Serializable;

public class DetailBean implements Serializable {

    /**
     * material_id : 123456
     * predict_time : 30
     * result : 9000
     */

    public long material_id;
    public int predict_time;
    public String result;

    public long getMaterial_id() {
        return material_id;
    }

    public int getPredict_time() {
        return predict_time;
    }

    public String getResult() {
        return result;
    }

    public void setMaterial_id(long material_id) {
        this.material_id = material_id;
    }

    public void setPredict_time(int predict_time) {
        this.predict_time = predict_time;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
