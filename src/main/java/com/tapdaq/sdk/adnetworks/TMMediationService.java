package com.tapdaq.sdk.adnetworks;

import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.common.TMEmptyService;
import com.tapdaq.sdk.common.TMServiceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an adapter for each network whose service class is in the app.
 */
public class TMMediationService {

	private List<TMAdapter> mAdapters;

	/**
	 * A new list on every call, over the same adapters, so that each network keeps the ads it has
	 * loaded.
	 */
	public synchronized List<TMAdapter> getAllAdapters() {
		if (mAdapters == null) {
			mAdapters = new ArrayList<TMAdapter>();
			for (int id = 0; id < TMMediationNetworks.getTotalNetworks(); id++) {
				try {
					Class<?> serviceClass = Class.forName(TMMediationNetworks.getServiceClassName(id));
					TMEmptyService service = (TMEmptyService) serviceClass.getConstructor().newInstance();
					mAdapters.add(new TMServiceAdapter(service));
				} catch (ClassNotFoundException e) {
					// This network is not in the app.
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return new ArrayList<TMAdapter>(mAdapters);
	}
}
