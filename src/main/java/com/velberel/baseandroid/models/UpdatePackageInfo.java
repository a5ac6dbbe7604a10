/*
 * Holds one package's plan number, charge amounts, paid-until date and enabled value as plain
 * fields with accessors. Two nested static wrappers each carry a list of these entries. The
 * wrappers have the same shape and differ only in name, so either can hold a list of
 * UpdatePackageInfo.
 */
package com.velberel.baseandroid.models;

import java.util.ArrayList;
import java.util.Date;

    public class UpdatePackageInfo {
        private int packagePlan;
        /**
         * chargeAmount and nextCharge are primitive doubles and read 0 until set, while paidUntil
         * is a Date and stays null until set.
         */
        private double chargeAmount, nextCharge;
        private Date paidUntil;


        /**
         * Stored as an int rather than a boolean, and the code here gives its values no meaning.
         */
        private int enabled;

        public double getChargeAmount() {
            return chargeAmount;
        }

        public Date getPaidUntil() {
            return paidUntil;
        }

        public void setPaidUntil(Date paidUntil) {
            this.paidUntil = paidUntil;
        }

        public double getNextCharge() {
            return nextCharge;
        }

        public void setNextCharge(double nextCharge) {
            this.nextCharge = nextCharge;
        }

        public void setChargeAmount(double chargeAmount) {
            this.chargeAmount = chargeAmount;
        }

        public int getPackagePlan() {
            return packagePlan;
        }

        public void setPackagePlan(int packagePlan) {
            this.packagePlan = packagePlan;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        /**
         * Being static, this wrapper can be created without an outer UpdatePackageInfo instance.
         * Its list is null until set.
         */
        public static class UpdatePackageInfoWrapper {
            private ArrayList<UpdatePackageInfo> updatePackageInfos;

            public ArrayList<UpdatePackageInfo> getUpdatePackageInfos() {
                return updatePackageInfos;
            }

            public void setUpdatePackageInfos(ArrayList<UpdatePackageInfo> updatePackageInfos) {
                this.updatePackageInfos = updatePackageInfos;
            }
        }

        public static class PackagePaymentTypeWrapper {
            private ArrayList<UpdatePackageInfo> updatePackageInfos;

            public ArrayList<UpdatePackageInfo> getUpdatePackageInfos() {
                return updatePackageInfos;
            }

            public void setUpdatePackageInfos(ArrayList<UpdatePackageInfo> updatePackageInfos) {
                this.updatePackageInfos = updatePackageInfos;
            }
        }
    }
