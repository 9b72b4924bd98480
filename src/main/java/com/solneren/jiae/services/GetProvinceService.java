package com.solneren.jiae.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.solneren.jiae.db.dao.ProvinceDao;
import com.solneren.jiae.http.UrlBuilder;
import com.solneren.jiae.model.ProvinceData;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

/**
 * 同步地区信息
 * 
 */
public class GetProvinceService extends Service {

	private AsyncHttpClient httpClient = new AsyncHttpClient();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Downloads the district list only when the local province table is empty. Stopping is
		// then left to the response handler or the save task; with rows there it stops at once.
		if (ProvinceDao.getInstance(getApplicationContext()).isEmpty()) {
			httpClient.get(getApplicationContext(),
					UrlBuilder.resolve("http://files.example/app/code/district.json"),
					null, new ProvinceResponseHandler(this));
		} else {
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Inserts the parsed provinces off the main thread, then stops the service once the insert has
	 * completed.
	 */
	final class ProvinceSaveTask extends AsyncTask<Void, Void, Void> {

		private List<ProvinceData> provinces;

		public ProvinceSaveTask(List<ProvinceData> provinces) {
			super();
			this.provinces = provinces;
		}

		@Override
		protected final Void doInBackground(Void... params) {
			ProvinceDao.getInstance(getApplicationContext()).insert(provinces);
			return null;
		}

		@Override
		protected final void onPostExecute(Void result) {
			super.onPostExecute(result);
			stopSelf();
		}
	}
}
