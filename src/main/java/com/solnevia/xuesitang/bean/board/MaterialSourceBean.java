package com.solnevia.xuesitang.bean.board;

/**
 * Holds a material id, a predicted time and a result string. An unset result stays null, and
 * toString prints it as result='null'.
 */
public class MaterialSourceBean {

  public int predict_time;
  public int material_id;
  public String result;

  public int getMaterial_id() {
    return material_id;
  }

  public int getPredict_time() {
    return predict_time;
  }

  public String getResult() {
    return result;
  }

  public void setMaterial_id(int material_id) {
    this.material_id = material_id;
  }

  public void setPredict_time(int predict_time) {
    this.predict_time = predict_time;
  }

  public void setResult(String result) {
    this.result = result;
  }

  @Override
  public String toString() {
    return "MaterialSourceBean{" +
        "predict_time=" + predict_time +
        ", material_id=" + material_id +
        ", result='" + result + '\'' +
        '}';
  }
}
