/*
 * Rebuilds Association objects from a Parcel for Android; the untyped Parcelable.Creator methods
 * delegate to the typed helpers readAssociation and newAssoArray.
 */
package cn.renvarel.infoplatform.gdut.association.model;

import android.os.Parcel;
import android.os.Parcelable;

class AssociationCreator implements Parcelable.Creator {

	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	public Association readAssociation(Parcel p) {
		// Reads fields in the same order Association.writeToParcel writes them.
		Association asso = new Association();
		asso.setAssoNo(p.readString());
		asso.setHeadUrl(p.readString());
		asso.setName(p.readString());
		asso.setDescription(p.readString());
		asso.setRegisterTime(p.readString());
		asso.setSummary(p.readString());
		asso.setType(p.readInt());
		// The length 1 must match the single-element array writeToParcel writes for top.
		boolean[] topFlag = new boolean[1];
		p.readBooleanArray(topFlag);
		asso.setTop(topFlag[0]);
		asso.hxId=p.readString();
		return asso;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	public Association[] newAssoArray(int size) {
		return new Association[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readAssociation(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newAssoArray(size);
	}
}
