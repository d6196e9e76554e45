/*
 * Groups the environment data in one object: a project description in the nested HjProject, a list
 * of Hjeq devices and a list of HjMeterData entries. Hjhead carries one instance of this class as
 * its result.
 */
package com.meldalix.model.hj;

import java.util.List;

/**
 * 环境数据：项目、设备、仪表
 */
public class Hjmain {

    /**
     * Null until set; nothing here creates a default project.
     */
    private HjProject project;
    /**
     * Both lists are kept by reference and stay null until set.
     */
    private List<Hjeq> eqInfo;
    private List<HjMeterData> meterData;

    /**
     * Static nested class, so it can be created without an Hjmain instance. It keeps the project's
     * name, building type name, size, address and image reference as strings.
     */
    public static class HjProject {
        private String name;
        private String buildingTypeName;
        private String size;
        private String address;
        private String img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBuildingTypeName() {
            return buildingTypeName;
        }

        public void setBuildingTypeName(String buildingTypeName) {
            this.buildingTypeName = buildingTypeName;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    public HjProject getProject() {
        return project;
    }

    public void setProject(HjProject project) {
        this.project = project;
    }

    public List<Hjeq> getEqInfo() {
        return eqInfo;
    }

    public void setEqInfo(List<Hjeq> eqInfo) {
        this.eqInfo = eqInfo;
    }

    public List<HjMeterData> getMeterData() {
        return meterData;
    }

    public void setMeterData(List<HjMeterData> meterData) {
        this.meterData = meterData;
    }
}
