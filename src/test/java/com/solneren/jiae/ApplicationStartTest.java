/*
 * Checks that application startup sets up the shared image loader with an unlimited disk cache,
 * and that the district sync service downloads the district list, fills ProvinceDao and skips the
 * download once the table holds data. A second test points the files host at a reply that is not
 * JSON and checks that the table stays empty. startProvinceService runs the exact service start
 * the application queued, so the test exercises the app's own request.
 */
package com.solneren.jiae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solneren.jiae.db.dao.ProvinceDao;
import com.solneren.jiae.services.GetProvinceService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class ApplicationStartTest extends AppTestCase {

    /**
     * Takes the next intent the application passed to startService, checks that it targets
     * GetProvinceService, then builds the service from that intent and delivers one start command
     * with flags 0 and startId 1.
     */
    private ServiceController<GetProvinceService> startProvinceService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GetProvinceService.class.getName(), started.getComponent().getClassName());
        ServiceController<GetProvinceService> service = Robolectric.buildService(GetProvinceService.class, started).create();
        service.startCommand(0, 1);
        return service;
    }

    @Test
    public void startSetsUpImagesAndStoresTheDistrictsOnce() {
        assertTrue(app.imageLoader == ImageLoader.getInstance() && app.imageLoader.isInited());
        assertTrue(app.imageLoader.getDiskCache() instanceof UnlimitedDiskCache);

        // The server's hit count is read first, so the later checks compare a delta of one and
        // ignore requests from earlier tests.
        int downloads = server.hits("/app/code/district.json");
        ServiceController<GetProvinceService> service = startProvinceService();
        // The service stops itself when the sync ends, so this wait marks the point where the
        // table is written.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(downloads + 1, server.hits("/app/code/district.json"));
        ProvinceDao dao = ProvinceDao.getInstance(app);
        assertEquals(3, dao.queryChildren(null).size());
        assertEquals(2, dao.queryChildren("330000").size());
        assertEquals("西湖区", dao.queryChildren("330100").get(1).districtName);

        // the next start finds the table filled and downloads nothing
        Robolectric.buildService(GetProvinceService.class).create().startCommand(0, 2);
        // The pause gives the second service start time to make any request, so an unchanged hit
        // count shows it found the stored rows.
        settle(300);
        assertEquals(downloads + 1, server.hits("/app/code/district.json"));
    }

    @Test
    public void aDistrictListThatIsNoJsonStopsTheSync() {
        // The original property is kept so the finally block can restore it for later tests.
        String files = System.getProperty("jiae.server.files.example");
        try {
            System.setProperty("jiae.server.files.example", server.address() + "/CMS/static/proxy");
            ServiceController<GetProvinceService> service = startProvinceService();
            waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        } finally {
            System.setProperty("jiae.server.files.example", files);
        }
        assertTrue(ProvinceDao.getInstance(app).isEmpty());
    }
}
