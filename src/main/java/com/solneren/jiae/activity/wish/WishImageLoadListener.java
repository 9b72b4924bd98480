package com.solneren.jiae.activity.wish;

/**
 * a() shows the fragment's progress bar. b(), c() and d() hide it, and b() and c() also update the
 * attacher so zoom bounds match the new drawable.
 */
final class WishImageLoadListener
        implements com.nostra13.universalimageloader.core.e.a
{
    final WishImageFragment fragment;

    WishImageLoadListener(WishImageFragment wishimagefragment)
    {
        fragment = wishimagefragment;
    }

    @Override
    public final void a()
    {
        fragment.progressBar.setVisibility(0);
    }

    @Override
    public final void b()
    {
        fragment.progressBar.setVisibility(8);
        fragment.photoViewAttacher.update();
    }

    @Override
    public final void c()
    {
        fragment.progressBar.setVisibility(8);
        fragment.photoViewAttacher.update();
    }

    @Override
    public final void d()
    {
        fragment.progressBar.setVisibility(8);
    }
}
